/*
 * Shows the lines, totals and status of one order invoice, and lets the user move its status
 * forward, cancel it, or print the bill. The intent extras read in onCreate (order id, status,
 * invoice id, class flag, role) control the whole screen: findUI picks button visibility from the
 * class flag, and setupUI relabels buttons and hides panels by role and status. Every onResume
 * fetches the lines from GET_SINGLE_ORDER and showData works out the totals. The action and cancel
 * buttons open a confirm dialog, statusChange posts the new status and closes the screen on
 * success, and printing goes to Globalstate through a main-thread Handler.
 */
package com.dorreria.restaurant.ui.operator.activity.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.Globalstate;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.OrderDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.adapter.AdapterOrderList;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ivBack,print;
    CustomTextViewBold CTVheader;
    private LinearLayoutManager layoutManager;
    AdapterOrderList adapterOrderList;
    /**
     * Replaced by each GET_SINGLE_ORDER reply; it stays empty until the first reply, so printing
     * before then hands printBill an empty list.
     */
    ArrayList<OrderDTO> orderList = new ArrayList<>();
    RecyclerView rvOrder;
    CustomTextViewBold ctvbCancle,ctvbPrintSave,tvToPay;
    CustomTextView tvInvoiceNo,tvTotalItem,tvTax,name,contact,address,tvItem,tvStatus;
    Context mContext;
    Globalstate globalstate;
    LoginDTO loginDTO;
    /**
     * class_flag and role are dereferenced in findUI and setupUI, and order_status in several
     * places, so the starting intent has to supply them.
     */
    String order_id = "", order_status = "", invoice_id = "", class_flag, role;

    LinearLayout userDetails,billDetails;
    SharedPrefrence sharedPrefrence;
    private String TAG = OrderActivity.class.getSimpleName();
    View view_div;
    /**
     * Created in onCreate on the main thread, so every Runnable posted to it runs on the main
     * thread.
     */
    Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        mContext = this;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        globalstate = (Globalstate) getApplication();
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
        order_id = getIntent().getStringExtra(Consts.ORDER_ID);
        order_status = getIntent().getStringExtra(Consts.ORDER_STATUS);
        invoice_id = getIntent().getStringExtra(Consts.INVOICE_ID);
        class_flag = getIntent().getStringExtra(Consts.CLASS_FLAG);
        role = getIntent().getStringExtra(Consts.ROLE);
        handler =new Handler();
        findUI();
    }

    private void findUI() {
        ivBack = findViewById(R.id.ivBack);
        CTVheader = findViewById(R.id.CTVheader);
        rvOrder = findViewById(R.id.rvOrder);
        tvInvoiceNo = findViewById(R.id.tvInvoiceNo);
        tvTotalItem = findViewById(R.id.tvTotalItem);
        tvTax = findViewById(R.id.tvTax);
        tvToPay = findViewById(R.id.tvToPay);
        tvItem = findViewById(R.id.tvItem);
        tvStatus = findViewById(R.id.tvStatus);
        ivBack.setOnClickListener(this);
        userDetails =findViewById(R.id.userDetails);
        billDetails =findViewById(R.id.billDetails);
        name =findViewById(R.id.name);
        contact =findViewById(R.id.contact);
        address =findViewById(R.id.address);
        view_div =findViewById(R.id.view_div);
        print =findViewById(R.id.print);
        print.setOnClickListener(this);
        ctvbPrintSave = findViewById(R.id.ctvbPrintSave);
        ctvbPrintSave.setOnClickListener(this);
        ctvbCancle = findViewById(R.id.ctvbCancle);
        ctvbCancle.setOnClickListener(this);
        // A class flag that matches neither name leaves the buttons as the layout sets them and
        // skips setupUI.
        if (class_flag.equalsIgnoreCase("HistoryOrderFragment")) {
            ctvbPrintSave.setVisibility(View.GONE);
            ctvbCancle.setVisibility(View.GONE);
            setupUI();
        } else if (class_flag.equalsIgnoreCase("PendingOrderFragment")) {
            ctvbPrintSave.setVisibility(View.VISIBLE);
            ctvbCancle.setVisibility(View.VISIBLE);
            setupUI();
        }
    }

    /**
     * Role "1" relabels the action button "Complete" and hides the divider and cancel button. Role
     * "2" sets Start/Cancel for a pending order or Finish/Cancel for an ongoing one and hides the
     * user and bill panels. Other roles keep the layout labels. The labels do not change what a
     * click does: onClick chooses from order_status alone.
     */
    public void setupUI() {
        if (role.equalsIgnoreCase("1")){
            ctvbPrintSave.setText("Complete");
            view_div.setVisibility(View.GONE);
            ctvbCancle.setVisibility(View.GONE);
        }
        if (role.equalsIgnoreCase("2")){
            if (order_status.equals(Consts.PENDING_ORDER_STATUS)){
                ctvbPrintSave.setText("Start");
                ctvbCancle.setText("Cancel");
            }else if (order_status.equals(Consts.ONGOING_ORDER_STATUS)){
                ctvbPrintSave.setText("Finish");
                ctvbCancle.setText("Cancel");
            }
            userDetails.setVisibility(View.GONE);
            billDetails.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the order each time the screen returns to
        // the front, with a progress dialog each time.
        getOrder();
    }

    /**
     * Parses the "data" array into a list of OrderDTO and shows it; a parse or number error is
     * printed and leaves the previous display in place, and a failed reply shows the server
     * message.
     */
    public void getOrder() {
        ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
        new HttpsRequest(Consts.GET_SINGLE_ORDER, getUpdateJson(), mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        Type listType = new TypeToken<List<OrderDTO>>() {
                        }.getType();
                        orderList = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        showData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }

    /**
     * Sends the logged-in operator's pub id together with the invoice id that came in the intent.
     */
    public Map<String, String> getUpdateJson() {
        Map<String, String> jsonObject = new HashMap<>();
        jsonObject.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        jsonObject.put(Consts.INVOICE_PUB_ID, invoice_id);

        Log.e("jsonObject", jsonObject.toString());
        return jsonObject;
    }

    private void showData() {
        // Counts order lines, not units: two lines with quantities 3 and 1 show "2 item".
        tvItem.setText(orderList.size() + " item");
        tvInvoiceNo.setText(invoice_id);
        float subtotal = 0;
        // Subtotal is the sum of price times quantity, with price parsed from a String and
        // quantity passed through String.valueOf before parsing. Example: "120.5" x 2 plus "30" x
        // 1 gives 271.0.
        for (int i = 0; i < orderList.size(); i++) {
            subtotal = subtotal + ((Float.parseFloat(orderList.get(i).getPrice())) * (Float.parseFloat(String.valueOf(orderList.get(i).getQuantity()))));
        }
        // With an empty list only the item count ("0 item") and invoice number are set; totals,
        // status, header and the list are left untouched.
        if (orderList.size() > 0) {
            // The tax rate of the first line is treated as a percentage of the whole subtotal.
            // Example: a subtotal of 271.0 at "5" gives 13.55 tax and a total of 284.55. Amounts
            // are shown as plain float text with no rounding to currency decimals.
            float tax = subtotal * (Float.parseFloat(orderList.get(0).getTax()) / 100);
            float total = subtotal + tax;


            // The customer panel is shown only for role "1" when the first line's order type is
            // "2", and it is filled from the first line's name, number and delivery address.
            if (role.equalsIgnoreCase("1")){
                if (orderList.get(0).getOrder_type().equalsIgnoreCase("2")){
                    userDetails.setVisibility(View.VISIBLE);
                    name.setText(orderList.get(0).getName());
                    contact.setText(orderList.get(0).getMobile_no());
                    address.setText(orderList.get(0).getDelivery_address());
                }
                else {
                    userDetails.setVisibility(View.GONE);
                }

            }
            else {
                userDetails.setVisibility(View.GONE);
            }
            tvTotalItem.setText(orderList.get(0).getCurrency_type() + " " + subtotal);
            tvTax.setText(orderList.get(0).getCurrency_type() + " " + tax);
            tvToPay.setText(orderList.get(0).getCurrency_type() + " " + total);

            // The badge follows the status passed in the intent, not the reply; any other status
            // leaves it as the layout sets it.
            if (order_status.equals(Consts.PENDING_ORDER_STATUS)){
                tvStatus.setBackgroundResource(R.drawable.pending_bg);
                tvStatus.setText("Pending");
            }
            else if (order_status.equals(Consts.ONGOING_ORDER_STATUS)){
                tvStatus.setBackgroundResource(R.drawable.bgyellow);
                tvStatus.setText("Ongoing");
            }
            else if (order_status.equals(Consts.COMPLETE_ORDER_STATUS)){
                tvStatus.setBackgroundResource(R.drawable.completed_bg);
                tvStatus.setText("Completed");
            }
            CTVheader.setText("Order No " + order_id);
            // A new layout manager and adapter are built on every load, replacing the previous
            // ones.
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvOrder.setLayoutManager(layoutManager);
            adapterOrderList = new AdapterOrderList(mContext, orderList);
            rvOrder.setAdapter(adapterOrderList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctvbCancle:
                showDialogForCancle();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ctvbPrintSave:
                // Ongoing leads to the complete dialog and pending to the start dialog; any other
                // status makes the button do nothing.
                if (order_status.equals(Consts.ONGOING_ORDER_STATUS)) {
                    showDialog();
                } else if (order_status.equals(Consts.PENDING_ORDER_STATUS)) {
                    showPendingDialog();
                }
                break;
            case R.id.print:
                printBillInthread();
                break;
        }
    }

    /**
     * Prints only when Globalstate reports a connected printer. The print call is posted to the
     * main-thread handler, so it runs on the main thread after this click handler returns, using
     * whatever orderList holds at that time.
     */
    public void printBillInthread(){

        if(globalstate.isPrinterConnected){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    globalstate.printBill(loginDTO,orderList);
                }
            });
        }else {
            showToast("Please connect printer");
        }
    }

    /**
     * Posting through the handler lets callers on any thread show the toast; msg is captured by
     * the anonymous Runnable, so it must stay effectively final.
     */
    public void showToast(String msg){
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Confirms moving an ongoing order to COMPLETE_ORDER_STATUS; "No" only dismisses the dialog.
     */
    public void showDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure want to mark it complete?");
        builder.setTitle("Complete Order");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                statusChange(Consts.COMPLETE_ORDER_STATUS);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Confirms moving a pending order to ONGOING_ORDER_STATUS; "No" only dismisses the dialog.
     */
    public void showPendingDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure want to mark it Start?");
        builder.setTitle("Start Order");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                statusChange(Consts.ONGOING_ORDER_STATUS);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Confirms setting CANCEL_ORDER_STATUS; building with create() and then calling show() has the
     * same effect as builder.show() in the other dialogs.
     */
    public void showDialogForCancle() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage("Are you sure want to cancel order?");
        builder1.setTitle("Cancel Order");
        builder1.setIcon(R.mipmap.ic_launcher);
        builder1.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                        statusChange(Consts.CANCEL_ORDER_STATUS);
                    }
                });
        builder1.setNegativeButton(
                "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Posts the new status for this invoice. On success the screen closes without changing
     * order_status locally; on failure it shows the server message and stays open, with the old
     * buttons still active.
     */
    public void statusChange(String status) {
        ProjectUtils.showProgressDialog(OrderActivity.this, true, "Please Wait!!");
        new HttpsRequest(Consts.CHANGE_ORDER_STATUS, getStatusJson(status), OrderActivity.this).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        OrderActivity.this.finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(OrderActivity.this, msg);
                }
            }
        });
    }

    /**
     * Sends only the invoice id and the new status; unlike getUpdateJson, no operator id is added.
     */
    public HashMap<String, String> getStatusJson(String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put(Consts.INVOICE_PUB_ID, invoice_id);
        map.put(Consts.INVOICE_STATUS, status);
        return map;
    }
}
