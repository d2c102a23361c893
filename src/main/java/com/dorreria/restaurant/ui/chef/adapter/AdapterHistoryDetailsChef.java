package com.dorreria.restaurant.ui.chef.adapter;

import android.content.Context;

import com.dorreria.restaurant.ui.chef.dto.OrderDetailsChefDTO;

import java.util.ArrayList;

/**
 * The chef's history detail rows, shown as the order detail rows are.
 */
public class AdapterHistoryDetailsChef extends AdapterOrderDetailsChef {

    /**
     * Adds nothing, so rows inflate and bind exactly as in AdapterOrderDetailsChef.
     */
    public AdapterHistoryDetailsChef(Context mContext, ArrayList<OrderDetailsChefDTO> orderDetailsChefDTOList) {
        super(mContext, orderDetailsChefDTOList);
    }
}
