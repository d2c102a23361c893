/*
 * The operator's home screen. onCreate sends the search icon and all six tab views to one click
 * handler, then shows sales. Each tab click builds a fresh fragment and replaces whatever is in
 * frameDashboard, so no tab screen keeps its state between visits. onResume refreshes
 * SettingFragment when it is the screen shown. The refresh icon is kept in a public static field
 * that other classes can reach.
 */
package com.dorreria.restaurant.ui.operator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.ui.operator.activity.more.SearchingActivity;
import com.dorreria.restaurant.ui.operator.fragment.InventoryFragment;
import com.dorreria.restaurant.ui.operator.fragment.OrderFragment;
import com.dorreria.restaurant.ui.operator.fragment.ReportFragment;
import com.dorreria.restaurant.ui.operator.fragment.SalesFragment;
import com.dorreria.restaurant.ui.operator.fragment.SettingFragment;
import com.dorreria.restaurant.ui.operator.fragment.UsagesFragment;

/**
 * The operator's home: a header with search and refresh, and a bar of tabs that shows each
 * operator screen in the container, starting with sales.
 */
public class DashBoardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it points at the refresh icon of the most recently created dashboard and is
     * replaced on each onCreate.
     */
    public static ImageView ivRefreash;
    ImageView ivSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        ivRefreash = findViewById(R.id.ivRefreash);
        ivSearch = findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(this);
        // Every id here must be matched in onClick, or its tab does nothing.
        int[] tabs = {R.id.tabSales, R.id.tabOrders, R.id.tabReport, R.id.tabInventory, R.id.tabUsages, R.id.tabSetting};
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        show(new SalesFragment());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment now in the container is the tab on show, for example after coming back from
        // SearchingActivity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameDashboard);
        if (fragment instanceof SettingFragment) {
            ((SettingFragment) fragment).updateUI();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on views not named here are ignored.
        switch (v.getId()) {
            case R.id.ivSearch:
                startActivity(new Intent(this, SearchingActivity.class));
                break;
            case R.id.tabSales:
                show(new SalesFragment());
                break;
            case R.id.tabOrders:
                show(new OrderFragment());
                break;
            case R.id.tabReport:
                show(new ReportFragment());
                break;
            case R.id.tabInventory:
                show(new InventoryFragment());
                break;
            case R.id.tabUsages:
                show(new UsagesFragment());
                break;
            case R.id.tabSetting:
                show(new SettingFragment());
                break;
        }
    }

    private void show(Fragment fragment) {
        // commitAllowingStateLoss lets the switch go through after the state has been saved, at
        // the cost that the switch may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameDashboard, fragment).commitAllowingStateLoss();
    }
}
