/*
 * A list adapter that inflates adapter_orderfoodlist for each entry and binds nothing, so every
 * row shows the layout exactly as inflated. It keeps the caller's list by reference, so the row
 * count follows that list. After changing the list, the caller must notify the adapter before the
 * screen shows the change.
 */
package com.dorreria.restaurant.ui.chef.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.ui.chef.dto.OrderDetailsChefDTO;

import java.util.ArrayList;

/**
 * One item row for each entry of the chef's order details; the entries hold no data to bind.
 */
public class AdapterOrderDetailsChef extends RecyclerView.Adapter<AdapterOrderDetailsChef.MyViewHolder> {

    private ArrayList<OrderDetailsChefDTO> orderDetailsChefDTOList;

    public AdapterOrderDetailsChef(Context mContext, ArrayList<OrderDetailsChefDTO> orderDetailsChefDTOList) {
        // The context argument is not kept.
        this.orderDetailsChefDTOList = orderDetailsChefDTOList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_orderfoodlist, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Reads the list held from construction, so a null list throws here.
        return orderDetailsChefDTOList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
        }
    }
}
