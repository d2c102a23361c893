/*
 * Shows orders as cards with number, invoice, price and a colored status label, and opens
 * OrderActivity for the tapped order. The adapter displays orderList directly, while newOrderList
 * keeps a copy taken at construction so filter can rebuild the shown rows from the full set. Each
 * tap forwards the order's id, invoice id and status, together with the class flag and role given
 * to the constructor.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.PendingOrderDTO;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.ui.operator.activity.order.OrderActivity;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterPendingOrderList extends RecyclerView.Adapter<AdapterPendingOrderList.MyViewHolder> {

    private String TAG = AdapterPendingOrderList.class.getSimpleName();
    public int selectedposition = 0;
    String flagOfClass, role;
    private Context mContext;
    /**
     * orderList is the caller's own list, so filter clears and refills it in place. newOrderList
     * is the unfiltered copy and is not changed after construction.
     */
    private ArrayList<PendingOrderDTO> orderList, newOrderList;

    public AdapterPendingOrderList(Context mContext, ArrayList<PendingOrderDTO> orderList, String flagOfClass, String role) {
        this.mContext = mContext;
        this.orderList = orderList;
        this.flagOfClass = flagOfClass;
        this.role = role;

        newOrderList = new ArrayList<PendingOrderDTO>();
        // The copy is shallow: both lists hold the same order objects, so only which orders each
        // list holds differs after filtering.
        this.newOrderList.addAll(orderList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tvOrderNumber.setText(mContext.getString(R.string.order_no) + " " + orderList.get(position).getId());
        holder.tvOredrFood.setText(mContext.getString(R.string.invoice_no) + " " + orderList.get(position).getInvoice_pub_id());
        // Shows the currency type, a space, then the final price, so currency "USD" and price
        // "12.50" read "USD 12.50".
        holder.tvFoodQuantity.setText(orderList.get(position).getCurrency_type() + " " + orderList.get(position).getFinal_price());

        // role is fixed for the adapter, so when it is "2" (compared ignoring case) every row
        // hides its price. INVISIBLE still keeps the view's space in the layout.
        if (role.equalsIgnoreCase("2")) {
            holder.tvFoodQuantity.setVisibility(View.INVISIBLE);
        }

        // Statuses are compared exactly against the three Consts values. Any other value leaves
        // the label's text and background as the reused holder already had them.
        if (orderList.get(position).getInvoice_status().equals(Consts.PENDING_ORDER_STATUS)) {
            holder.tvOrderStaus.setBackgroundResource(R.drawable.pending_bg);
            holder.tvOrderStaus.setText(R.string.pending);
        } else if (orderList.get(position).getInvoice_status().equals(Consts.ONGOING_ORDER_STATUS)) {
            holder.tvOrderStaus.setBackgroundResource(R.drawable.bgyellow);
            holder.tvOrderStaus.setText(R.string.ongoing);
        } else if (orderList.get(position).getInvoice_status().equals(Consts.COMPLETE_ORDER_STATUS)) {
            holder.tvOrderStaus.setBackgroundResource(R.drawable.completed_bg);
            holder.tvOrderStaus.setText(R.string.completed);
        }

        // The listener looks up the row by the position captured at bind time, so it opens
        // whatever order sits at that index in orderList when tapped.
        holder.cvFoodList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(mContext, OrderActivity.class);
                go.putExtra(Consts.ORDER_ID, orderList.get(position).getId());
                go.putExtra(Consts.INVOICE_ID, orderList.get(position).getInvoice_pub_id());
                go.putExtra(Consts.ORDER_STATUS, orderList.get(position).getInvoice_status());
                go.putExtra(Consts.CLASS_FLAG, flagOfClass);
                go.putExtra(Consts.ROLE, role);
                mContext.startActivity(go);
            }
        });

    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public CustomTextViewBold tvOrderNumber;
        public CardView cvFoodList;
        CustomTextView tvOredrFood;
        CustomTextView tvFoodQuantity;
        CustomTextView tvOrderStaus;
        RoundRectCornerImageView ivFood;

        public MyViewHolder(View view) {
            super(view);

            tvOrderNumber = view.findViewById(R.id.tvOrderNumber);
            tvOredrFood = view.findViewById(R.id.tvOredrFood);
            tvFoodQuantity = view.findViewById(R.id.tvFoodQuantity);
            tvOrderStaus = view.findViewById(R.id.tvOrderStaus);
            cvFoodList = view.findViewById(R.id.cvFoodList);
            ivFood = view.findViewById(R.id.ivFood);
        }
    }


    /**
     * Keeps only orders whose id or invoice id contains the text, ignoring case under the default
     * locale; an empty string restores every order. For example "12" keeps ids "120" and "312" but
     * drops "21". Both fields are lowercased for the test, so a null id or invoice id throws
     * NullPointerException.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing first and repopulating from newOrderList means each filter starts from the full
        // set, not from the previous result.
        orderList.clear();
        if (charText.length() == 0) {
            orderList.addAll(newOrderList);
        } else {
            for (PendingOrderDTO pendingOrderDTO : newOrderList) {
                if (pendingOrderDTO.getId().toLowerCase(Locale.getDefault()).contains(charText)
                        || pendingOrderDTO.getInvoice_pub_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                    orderList.add(pendingOrderDTO);
                }
            }
        }
        // A full refresh is used because one call can both add and remove rows.
        notifyDataSetChanged();
    }

}
