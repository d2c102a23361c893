/*
 * Checks under Robolectric that each dashboard tab swaps its own fragment into frameDashboard and
 * that the search icon asks to start SearchingActivity. It also checks that the chef order and
 * history detail screens fill their lists and finish only through the back icon.
 */
package com.dorreria.restaurant;

import android.support.v7.widget.RecyclerView;

import com.dorreria.restaurant.ui.chef.activity.HistoryDetailsChef;
import com.dorreria.restaurant.ui.chef.activity.OrderDetailsChef;
import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.more.SearchingActivity;
import com.dorreria.restaurant.ui.operator.fragment.InventoryFragment;
import com.dorreria.restaurant.ui.operator.fragment.OrderFragment;
import com.dorreria.restaurant.ui.operator.fragment.ReportFragment;
import com.dorreria.restaurant.ui.operator.fragment.SalesFragment;
import com.dorreria.restaurant.ui.operator.fragment.SettingFragment;
import com.dorreria.restaurant.ui.operator.fragment.UsagesFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    @Test
    public void dashboardTabsAndSearchOpenTheirScreens() {
        operator();
        DashBoardActivity dashboard = start(DashBoardActivity.class);
        // The dashboard opens on SalesFragment, so tabSales comes last in the loop, where its
        // click has to bring SalesFragment back after SettingFragment.
        assertTrue(shown(dashboard, R.id.frameDashboard) instanceof SalesFragment);
        // tabs and screens are parallel arrays: the click on tabs[i] must show screens[i], so both
        // need the same length and order.
        int[] tabs = {R.id.tabOrders, R.id.tabReport, R.id.tabInventory, R.id.tabUsages, R.id.tabSetting, R.id.tabSales};
        Class<?>[] screens = {OrderFragment.class, ReportFragment.class, InventoryFragment.class, UsagesFragment.class,
                SettingFragment.class, SalesFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(dashboard, tabs[i]);
            assertEquals(screens[i], shown(dashboard, R.id.frameDashboard).getClass());
        }
        click(dashboard, R.id.ivSearch);
        // Robolectric records the started intent instead of launching the activity, so only the
        // component class name of that intent is compared.
        assertEquals(SearchingActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chefDetailScreensShowTheirRowsAndCloseOnBack() {
        OrderDetailsChef order = start(OrderDetailsChef.class);
        assertEquals(5, count((RecyclerView) order.findViewById(R.id.rvPending)));
        // Tapping tvFinish must leave the screen open; the next step shows that only ivBack
        // finishes it.
        click(order, R.id.tvFinish);
        assertTrue(!order.isFinishing());
        click(order, R.id.ivBack);
        assertTrue(order.isFinishing());

        HistoryDetailsChef history = start(HistoryDetailsChef.class);
        // For the history screen, the list is reached at position 4 but no value is compared; only
        // the finish on back is asserted.
        rowOf(history.findViewById(R.id.rvPending), 4);
        click(history, R.id.ivBack);
        assertTrue(history.isFinishing());
    }
}
