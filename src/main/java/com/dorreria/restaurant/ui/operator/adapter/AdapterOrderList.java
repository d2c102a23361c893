/*
 * Shows the items of an order as read-only rows, each with a name, quantity, price and photo;
 * there is no click handling, and orderList is read only when a row is bound.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.OrderDTO;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.RoundRectCornerImageView;

import java.util.ArrayList;

public class AdapterOrderList extends RecyclerView.Adapter<AdapterOrderList.MyViewHolder> {

    private String TAG = AdapterOrderList.class.getSimpleName();
    private Context mContext;
    /**
     * The list is held by reference, so changes the caller makes to it show up once the adapter is
     * notified.
     */
    private ArrayList<OrderDTO> orderList;

    public AdapterOrderList(Context mContext, ArrayList<OrderDTO> orderList) {
        this.mContext = mContext;
        this.orderList = orderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderfoodlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvOrderName.setText(orderList.get(position).getMenu_name());
        holder.tvOrderquantity.setText(orderList.get(position).getQuantity());
        // Each item's own currency text goes before its price; for example, currency "Rs" and
        // price "120" show as "Rs 120".
        holder.tvOredrFood.setText(orderList.get(position).getCurrency_type() + " " + orderList.get(position).getPrice());
        // Glide loads the item's photo into the image view and shows dummy_holder as the
        // placeholder.
        Glide.with(mContext).load(orderList.get(position).getPhoto()).placeholder(R.drawable.dummy_holder).into(holder.ivFood);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return orderList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold tvOrderName;
        public CustomTextViewBold tvOrderquantity;
        public CustomTextView tvOredrFood;

        RoundRectCornerImageView ivFood;


        public MyViewHolder(View view) {
            super(view);

            tvOrderName = view.findViewById(R.id.tvOrderName);
            tvOrderquantity = view.findViewById(R.id.tvOrderquantity);
            tvOredrFood = view.findViewById(R.id.tvOredrFood);
            ivFood = view.findViewById(R.id.ivFood);

        }
    }


}
