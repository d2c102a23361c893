/*
 * Shows the operator's current cart from the server, totals it with tax, and turns it into an
 * order. Each resume requests the cart and the chef list when online, then copies any delivery
 * details held by Globalstate onto the screen for order type "2". Placing an order goes through
 * goOrder, a chef picker, a confirm dialog, the ORDER request and a print prompt that closes the
 * screen. cardpricemethodPlus and cardpricemethodMinus shift the shown totals by a price change.
 * Cancelling posts a delete-cart request and closes the screen on success.
 */
package com.dorreria.restaurant.ui.operator.activity.cart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.Globalstate;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.CartDTO;
import com.dorreria.restaurant.dto.CartOrderDTO;
import com.dorreria.restaurant.dto.ChiefDTO;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.UserInfoDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.network.NetworkManager;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.order.AddressActivity;
import com.dorreria.restaurant.ui.operator.adapter.AdaptercartList;
import com.dorreria.restaurant.ui.operator.adapter.Cheflist_Adapter;
import com.dorreria.restaurant.utils.CustomButton;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CartActivity extends AppCompatActivity implements View.OnClickListener {

    Context mContext;
    CustomButton cbSetAddress;
    RecyclerView rvCart;
    CustomTextView tvTax, tvCancel, tvTotalItem, tvName, tvContact, tvAddress;
    LinearLayout llInfo;
    AdaptercartList adaptercartList;
    /**
     * Starts empty and is replaced as a whole by each getCart response; goOrder, showData and the
     * plus/minus methods read it, and the latter take currency and tax rate from entry 0.
     */
    ArrayList<CartDTO> cartDTOlist = new ArrayList<>();
    /**
     * Stays null until getChef's first response arrives, and chefDialog passes it to the adapter
     * as it stands.
     */
    ArrayList<ChiefDTO> chiefDTOList;
    CartOrderDTO cartOrderDTO;
    HashMap<String, String> parms;
    SharedPrefrence sharedPrefrence;
    Globalstate globalstate;
    Handler handler;
    CustomTextViewBold tvToPay, ctvbPrintSave;
    ImageView ivBack, ivAddressEdit;
    private String TAG = CartActivity.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    /**
     * Compared only with "2", the case in this screen that shows the address button and needs a
     * flat number before ordering.
     */
    String orderType = "";
    LoginDTO loginDTO;
    /**
     * Starts as an empty object and is swapped for Globalstate's copy in orderdata; goOrder calls
     * getFlat_no on it, so it has to stay non-null.
     */
    UserInfoDTO userInfoDTO =new UserInfoDTO();
    /**
     * Empty until a chef is tapped in chefDialog; Order sends whatever it holds.
     */
    String chefID="";
    /**
     * Holds only the operator id, set once in onCreate and shared by the get-cart and delete-cart
     * requests.
     */
    HashMap<String, String> parmsCart = new HashMap<>();
    /**
     * Filled in two places: orderdata adds user id and delivery address, Order adds operator,
     * order type and chef. No shown code clears it, so entries from earlier calls remain.
     */
    HashMap<String, String> parmsOrder = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        globalstate= (Globalstate) getApplication();
        mContext = this;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        // The stored login has to exist before this screen opens, since the staff id is read from
        // it a few lines below.
        loginDTO= sharedPrefrence.getParentUser(Consts.LOGINDTO);
        // Later compared with equals on this value, so getValue has to return a non-null string.
        orderType= sharedPrefrence.getValue(Consts.ORDER_TYPE);
        handler = new Handler();
        parmsCart.put(Consts.OPERATOR_PUB_ID,loginDTO.getStaff_pub_id());
        findUI();
    }

    private void findUI() {
        ivBack = findViewById(R.id.ivBack);
        tvCancel = findViewById(R.id.tvCancel);
        tvTax = findViewById(R.id.tvTax);
        tvToPay = findViewById(R.id.tvToPay);
        ctvbPrintSave = findViewById(R.id.ctvbPrintSave);
        rvCart = findViewById(R.id.rvCart);
        cbSetAddress=findViewById(R.id.cbSetAddress);
        tvTotalItem = findViewById(R.id.tvTotalItem);
        llInfo =findViewById(R.id.llInfo);
        tvName =findViewById(R.id.tvName);
        tvContact =findViewById(R.id.tvContact);
        tvAddress =findViewById(R.id.tvAddress);
        ivAddressEdit =findViewById(R.id.ivAddressEdit);

        ivBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        cbSetAddress.setOnClickListener(this);
        ctvbPrintSave.setOnClickListener(this);
        ivAddressEdit.setOnClickListener(this);

        // Sets only the starting visibility; orderdata hides the button again once an address with
        // a flat number is known.
        if (orderType.equals("2")){
            cbSetAddress.setVisibility(View.VISIBLE);
        }else{
            cbSetAddress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    /**
     * Runs on every onResume, so coming back from AddressActivity re-fetches cart and chefs and
     * re-reads the address. The two requests are separate and their responses can arrive in either
     * order.
     */
    private void resume() {
        if (NetworkManager.isConnectToInternet(mContext)) {
            getCart();
            getChef();
        } else {
            ProjectUtils.showToast(mContext, getString(R.string.internet_concation));
        }
        // Runs even when offline because it reads only local state from Globalstate.
        orderdata();
    }

    private void orderdata() {
        if (orderType.equals("2")){
            if (globalstate.getUserInfoDTO()!=null){
                userInfoDTO=globalstate.getUserInfoDTO();
                // An empty flat number counts as no address, leaving the button and the hidden
                // info panel as they were.
                if (!userInfoDTO.getFlat_no().equals("")){
                    cbSetAddress.setVisibility(View.GONE);
                    llInfo.setVisibility(View.VISIBLE);
                    tvName.setText(userInfoDTO.getName());
                    tvContact.setText(userInfoDTO.getCountry_code()+userInfoDTO.getMobile_no());
                    // Built as flat/floor, building, area, city; for example flat 12, floor 3,
                    // building B4 gives "12/3, B4, Area, City".
                    tvAddress.setText(userInfoDTO.getFlat_no()+"/"+userInfoDTO.getFloor_no()+", "+userInfoDTO.getBuilding_no()+", "+userInfoDTO.getArea()+", "+userInfoDTO.getCity());
                    try {
                        parmsOrder.put(Consts.USER_PUB_ID,userInfoDTO.getUser_pub_id());
                        // The address sent with the order is exactly the text shown in the label.
                        parmsOrder.put(Consts.DELIVERY_ADDRESS,tvAddress.getText().toString().trim());
                    }catch (Exception e){

                    }
                }
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddressEdit:
                Intent intent = new Intent(mContext, AddressActivity.class);
                // The edit path passes FLAG 1, while the set-address button below starts
                // AddressActivity with no extra.
                intent.putExtra(Consts.FLAG,1);
                startActivity(intent);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvCancel:
                showDialog();
                break;
            case R.id.ctvbPrintSave:
                goOrder();
                break;
            case R.id.cbSetAddress:
                startActivity(new Intent(mContext, AddressActivity.class));
                break;
        }
    }

    private void goOrder() {
        // cartDTOlist is only filled when getCart's response arrives. Tapping here before that, or
        // when offline, finds it empty and reports an empty cart.
        if (cartDTOlist.size()>0) {
            // For type "2" a flat number gates the chef picker; any other type goes straight to
            // it.
            if (orderType.equals("2")){
                if (!userInfoDTO.getFlat_no().equals("")) {
                    chefDialog();
                }else{
                    ProjectUtils.showToast(mContext, getString(R.string.add_valid_msg));
                }
            }else{
                chefDialog();
            }
        }else{
            ProjectUtils.showToast(mContext, getString(R.string.card_empty_msg));
        }
    }

    public void getCart() {
        ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
        new HttpsRequest(Consts.GET_MY_CART, parmsCart, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                // Reset before the flag is checked, so a failed or unparsable response leaves the
                // cart empty, which goOrder then reports. On failure showData is not called and
                // the labels keep their earlier values.
                cartDTOlist = new ArrayList<>();
                if (flag) {
                    ProjectUtils.showLong(mContext, msg);
                    try {

                        Type listType = new TypeToken<List<CartDTO>>() {}.getType();
                        // The "data" array is turned back into text and parsed by Gson into
                        // CartDTO entries.
                        cartDTOlist = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        showData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }

    public void showData() {
        float total = 0.0f;
        for (int i = 0; i < cartDTOlist.size(); i++) {
            // Price arrives as a string and quantity is passed through String.valueOf before
            // parsing. Example: "10.5" x 2 plus "4" x 1 gives 25.0.
            total = total + (Float.parseFloat(cartDTOlist.get(i).getPrice())) * (Float.parseFloat(String.valueOf(cartDTOlist.get(i).getQuantity())));
        }
        // An empty cart leaves the labels and list untouched.
        if (cartDTOlist.size() > 0) {
            // The tax rate comes from the first item only and is applied to the whole total; with
            // rate "5" and total 25.0 this gives 1.25, so to pay is 26.25.
            float tax = (Float.parseFloat(cartDTOlist.get(0).getTax()) / 100) * total;
            // Prints the unrounded float after currency and one space, the format the plus/minus
            // methods parse back.
            tvTotalItem.setText(cartDTOlist.get(0).getCurrency_type() + " " + total);
            tvTax.setText(cartDTOlist.get(0).getCurrency_type() + " " + tax);
            tvToPay.setText(cartDTOlist.get(0).getCurrency_type() + " " + (total + tax));

            // A new layout manager and adapter are built on every response rather than updating
            // the old ones.
            layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rvCart.setLayoutManager(layoutManager);
            adaptercartList = new AdaptercartList(this, cartDTOlist);
            rvCart.setAdapter(adaptercartList);

        }
    }


    /*PLus the card data*/
    public void cardpricemethodPlus(float price) {
        // The total is read back from the label rather than kept in a field, so this relies on
        // showData's format of currency, one space, then the number; the currency text is cut off
        // by its length and parseFloat skips the space.
        String totle = tvTotalItem.getText().toString().trim().substring(cartDTOlist.get(0).getCurrency_type().length());
        String tax = tvTax.getText().toString().trim().substring(cartDTOlist.get(0).getCurrency_type().length());

        float total = Float.parseFloat(totle);
        // Example: shown total 25.0 and price 4 give a new subtotal from round(29.0, 1).
        tvTotalItem.setText(cartDTOlist.get(0).getCurrency_type() + " " + ProjectUtils.round(total + price, 1));
        float totalsingle = ProjectUtils.round(total + price, 1);

        // Tax on the change alone, at item 0's rate, is added to the tax read from the label: 4 at
        // 5% adds 0.2 to 1.25, giving 1.45.
        float taxPrice = price * (Float.parseFloat(cartDTOlist.get(0).getTax()) / 100);
        Float totalSTax = taxPrice + Float.parseFloat(tax);
        tvTax.setText(cartDTOlist.get(0).getCurrency_type() + " " + ProjectUtils.round(totalSTax, 1));

        // To pay is the rounded subtotal plus the unrounded new tax, rounded again, rather than a
        // fresh computation from the cart.
        tvToPay.setText(cartDTOlist.get(0).getCurrency_type() + " " + ProjectUtils.round(totalsingle + totalSTax, 1));
    }

    /*Minus the card data*/
    public void cardpricemethodMinus(float price) {
        // Mirrors cardpricemethodPlus and relies on the same label format and on cartDTOlist
        // having an entry 0.
        String totle = tvTotalItem.getText().toString().trim().substring(cartDTOlist.get(0).getCurrency_type().length());
        String tax = tvTax.getText().toString().trim().substring(cartDTOlist.get(0).getCurrency_type().length());

        float total = Float.parseFloat(totle);
        tvTotalItem.setText(cartDTOlist.get(0).getCurrency_type() + " " + ProjectUtils.round(total - price, 1));
        float totalsingle = ProjectUtils.round(total - price, 1);

        float taxPrice = price * (Float.parseFloat(cartDTOlist.get(0).getTax()) / 100);
        // The tax share of the removed price is subtracted. Example: total 25.0, tax 1.25, price 4
        // at 5% gives 21.0 and 1.05, so to pay 22.05.
        Float totalSTax = Float.parseFloat(tax) - taxPrice;
        tvTax.setText(cartDTOlist.get(0).getCurrency_type() + " " + ProjectUtils.round(totalSTax, 1));

        tvToPay.setText(cartDTOlist.get(0).getCurrency_type() + " " + ProjectUtils.round(totalsingle + totalSTax, 1));

    }

    public void removeALLCard() {
        // Reuses the operator-only parameters from getCart. On success the screen closes without
        // refreshing its list.
        new HttpsRequest(Consts.DELETE_CART, parmsCart, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }

    public void showDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage("Are you sure want to cancel all product?");
        alertDialogBuilder.setTitle("Cancel Order");
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Only Yes deletes the cart; No just dismisses the dialog.
                        removeALLCard();

                    }
                });
        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        alertDialogBuilder.show();
    }

    public void showOrderDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(R.string.order_product_msg);
        alertDialogBuilder.setTitle(R.string.order);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setPositiveButton(R.string.yes_dialog,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // This confirmation sits between choosing a chef and sending the ORDER
                        // request.
                        Order();
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.no_dialog,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        alertDialogBuilder.show();
    }


    public void Order() {

        // put overwrites these three keys on every call. User id and delivery address are present
        // only if orderdata added them earlier.
        parmsOrder.put(Consts.OPERATOR_PUB_ID,loginDTO.getStaff_pub_id());
        parmsOrder.put(Consts.ORDER_TYPE,orderType);
        parmsOrder.put(Consts.CHEF_PUB_ID,chefID);

        new HttpsRequest(Consts.ORDER, parmsOrder, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {

                if (flag) {

                    try {

                        // The "data" object is kept in cartOrderDTO so the print step can build
                        // the bill from it.
                        cartOrderDTO =new Gson().fromJson(response.getJSONObject("data").toString(),CartOrderDTO.class);
                        // Removes the stored user info preference once the order succeeds, before
                        // asking about printing.
                        sharedPrefrence.clearPreferences(Consts.USER_INFO_DTO);
                        showPrintDialog();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }

    public void getChef() {
        // Builds a fresh map on each call, unlike parmsCart, which is built once.
        parms = new HashMap<>();
        parms.put(Consts.OPERATOR_PUB_ID,loginDTO.getStaff_pub_id());
        new HttpsRequest(Consts.GET_CHEF, parms, mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Reset before the flag is checked, so a failed response leaves an empty list and
                // the picker shows no chefs.
                chiefDTOList = new ArrayList<>();
                if (flag) {
                    try {
                        Type listType = new TypeToken<List<ChiefDTO>>() {
                        }.getType();
                        chiefDTOList = new Gson().fromJson(response.getJSONArray("data").toString(), listType);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }



    public void chefDialog() {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.categorylistdialog);
            ListView list = dialog.findViewById(R.id.RVcategorylist);
            dialog.show();
            Cheflist_Adapter cheflist_adapter = new Cheflist_Adapter(mContext, chiefDTOList);
            list.setAdapter(cheflist_adapter);
            list.setTextFilterEnabled(true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        // The tapped position is used directly as an index into chiefDTOList. The
                        // picker closes after the confirm dialog has opened.
                        chefID = chiefDTOList.get(i).getStaff_pub_id();
                       showOrderDialog();
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
        }
    }



    public void showPrintDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setMessage(R.string.print_msg);
        // Not cancellable, so the user has to choose print or cancel, and both paths finish the
        // activity.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.print_dailog);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setPositiveButton(R.string.print,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        printBillInthread();
                    }
                });
        alertDialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                    }
                });
        alertDialogBuilder.show();
    }



    public void printBillInthread() {
        if (globalstate.isPrinterConnected){
            // The Handler was created in onCreate on the main thread, so printBill runs later on
            // that thread's queue. finish is requested right after posting, and the print uses the
            // fields this object still holds.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    globalstate.printBill(loginDTO, cartOrderDTO, userInfoDTO);
                }
            });
            finish();
        } else{
            // Without a connected printer the order stands; the screen just tells the user and
            // closes.
            showToast("Please connect printer");
            finish();
        }
    }


    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Posting to the main-thread handler lets callers on other threads show the toast.
     */
    public void showToast(final String messasge) {
        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(mContext,
                        messasge, Toast.LENGTH_LONG).show();
            }
        });

    }

}
