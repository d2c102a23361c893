/*
 * Shows chefs by name in a BaseAdapter. Each row uses the category_item_list layout, and recycled
 * rows are reused through a ViewHolder kept in the view's tag.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.ChiefDTO;
import com.dorreria.restaurant.utils.CustomTextView;

import java.util.ArrayList;

public class Cheflist_Adapter extends BaseAdapter {
    Context mContext;
    /**
     * The empty list is replaced by the constructor's list, which is kept by reference.
     */
    private ArrayList<ChiefDTO> chefList = new ArrayList<ChiefDTO>();

    public Cheflist_Adapter(Context mContext, ArrayList<ChiefDTO> chefList) {

        this.mContext = mContext;
        this.chefList = chefList;
    }

    public int getCount() {
        return chefList.size();
    }

    public Object getItem(int position) {
        return chefList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored in the tag for later calls.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent means the root layout parameters of category_item_list
            // are not applied.
            convertView = inflater.inflate(R.layout.category_item_list, null);

            holder.tvName = convertView
                    .findViewById(R.id.cate_name);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(chefList.get(position).getName());

        return convertView;
    }


    private class ViewHolder {
        public CustomTextView tvName;

    }


}
