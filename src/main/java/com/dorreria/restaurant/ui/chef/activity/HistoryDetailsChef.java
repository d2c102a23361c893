/*
 * Screen that shows a vertical list of OrderDetailsChefDTO rows through AdapterHistoryDetailsChef
 * and closes when the back image is tapped. onCreate inflates the layout first, then setUiAction
 * binds the views and calls showData. The lookups must follow setContentView because findViewById
 * searches the inflated layout. showData fills the list with five default-constructed DTOs.
 */
package com.dorreria.restaurant.ui.chef.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.ui.chef.adapter.AdapterHistoryDetailsChef;
import com.dorreria.restaurant.ui.chef.dto.OrderDetailsChefDTO;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;

import java.util.ArrayList;

public class HistoryDetailsChef extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvPending;
    private LinearLayoutManager layoutManager;
    private ArrayList<OrderDetailsChefDTO> orderDetailsChefDTOList;
    private AdapterHistoryDetailsChef adapterHistoryDetailsChef;
    private Context mContext;
    private CustomTextView tvOrderStaus;
    private CustomTextViewBold tvItemCount, CTVheader;
    private String TAG = HistoryDetailsChef.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details_chef);
        // Set before setUiAction because showData passes mContext to both the layout manager and
        // the adapter.
        mContext = this;
        setUiAction();
    }

    /**
     * Binds every view before calling showData, which needs rvPending to be non-null.
     */
    public void setUiAction() {
        rvPending = findViewById(R.id.rvPending);
        tvItemCount = findViewById(R.id.tvItemCount);
        CTVheader = findViewById(R.id.CTVheader);
        tvOrderStaus = findViewById(R.id.tvOrderStaus);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        showData();
    }

    /**
     * The list is rebuilt on each call with five empty DTOs, so the screen always shows five rows
     * with whatever the adapter renders for default fields.
     */
    private void showData() {
        orderDetailsChefDTOList = new ArrayList<>();
        orderDetailsChefDTOList.add(new OrderDetailsChefDTO());
        orderDetailsChefDTOList.add(new OrderDetailsChefDTO());
        orderDetailsChefDTOList.add(new OrderDetailsChefDTO());
        orderDetailsChefDTOList.add(new OrderDetailsChefDTO());
        orderDetailsChefDTOList.add(new OrderDetailsChefDTO());
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The RecyclerView lays out no rows until a layout manager is set, so this must happen
        // alongside setting the adapter.
        rvPending.setLayoutManager(layoutManager);
        adapterHistoryDetailsChef = new AdapterHistoryDetailsChef(mContext, orderDetailsChefDTOList);
        rvPending.setAdapter(adapterHistoryDetailsChef);
    }

    @Override
    public void onClick(View v) {
        // Only ivBack is registered here; finish() closes this screen and returns to the previous
        // one.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }
}
