/*
 * Lists menu categories for SalesFragment and marks the selected one with an arrow. A tap on a
 * category name asks the fragment to load that category's menu by its id. It then records the
 * tapped position as selected and redraws, so the arrow moves to the new row.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.CategoryDTO;
import com.dorreria.restaurant.ui.operator.fragment.SalesFragment;
import com.dorreria.restaurant.utils.CustomTextViewBold;

import java.util.ArrayList;

public class AdapterCategoryList extends RecyclerView.Adapter<AdapterCategoryList.MyViewHolder> {

    private String TAG = AdapterCategoryList.class.getSimpleName();
    private Context mContext;
    private ArrayList<CategoryDTO> categoryList;
    /**
     * Starts at 0, so the first category shows the arrow before any tap; each bind reads it to
     * decide which row gets the arrow.
     */
    public int selectedposition = 0;
    SalesFragment salesFragment;


    public AdapterCategoryList(Context mContext, ArrayList<CategoryDTO> categoryList, SalesFragment salesFragment) {
        this.mContext = mContext;
        this.categoryList = categoryList;
        this.salesFragment = salesFragment;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_categorylist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.ctvbcategory.setText(categoryList.get(position).getCat_name());

        // Visibility is set in both branches, so a recycled view never keeps the arrow from the
        // row it showed before.
        if (selectedposition == position) {

            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.GONE);

        }

        holder.ctvbcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();
                // The menu request uses the id of the tapped item; selectedposition changes after
                // it, and the final redraw moves the arrow to the tapped row.
                salesFragment.getMenu(categoryList.get(position).getId());
                selectedposition = position;
                notifyDataSetChanged();


            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public CustomTextViewBold ctvbcategory;
        ImageView ivArrow;


        public MyViewHolder(View view) {
            super(view);

            ctvbcategory = view.findViewById(R.id.ctvbcategory);
            ivArrow = view.findViewById(R.id.ivArrow);

        }
    }


}
