/*
 * Exercises the sales fragment of the operator dashboard against the in-test service. The setup
 * opens the dashboard and waits for three categories and the two items of the first one. Tests tap
 * the category, search, order-type and plus/minus controls, then compare the fragment's counts and
 * totals with the carts rows the service stores. The fields hold the dashboard and the fragment's
 * views, which the setup finds once and every test shares.
 */
package com.dorreria.restaurant;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.order.AddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SalesTest extends AppTest {

    private DashBoardActivity dashboard;
    private View sales;
    private RecyclerView categories, menu;

    @Before
    public void openSales() {
        operator();
        dashboard = start(DashBoardActivity.class);
        Fragment fragment = shown(dashboard, R.id.frameDashboard);
        sales = fragment.getView();
        categories = sales.findViewById(R.id.rvCategory);
        menu = sales.findViewById(R.id.rvProduct);
        waitFor(() -> count(categories) == 3 && count(menu) == 2);
    }

    private String menuName(int position) {
        return text(rowOf(menu, position), R.id.tvFoodName);
    }

    @Test
    public void categoriesMenuSearchAndOrderType() {
        assertEquals("Paneer Tikka", menuName(0));
        // With no printer connected, a notice dialog is already showing when the fragment loads.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(((android.widget.TextView) notice.findViewById(android.R.id.message)).getText().toString().startsWith("Printer is not connected"));

        // The second category lists Main Course items.
        rowOf(categories, 1).findViewById(R.id.ctvbcategory).performClick();
        waitFor(() -> "Dal Makhani".equals(menuName(0)));
        assertEquals("Main Course", text(rowOf(menu, 0), R.id.tvFoodCategory));

        ((SearchView) sales.findViewById(R.id.svMenu)).setQuery("butter", false);
        // Searching "butter" leaves one item, so the filter ignores case.
        assertEquals(1, count(menu));
        assertEquals("Paneer Butter Masala", menuName(0));

        int primary = dashboard.getResources().getColor(R.color.colorPrimary);
        // Choosing parcel colours its card primary and turns cvWalk white.
        sales.findViewById(R.id.cvParcel).performClick();
        assertEquals(primary, ((CardView) sales.findViewById(R.id.cvParcel)).getCardBackgroundColor().getDefaultColor());
        assertEquals(dashboard.getResources().getColor(R.color.white), ((CardView) sales.findViewById(R.id.cvWalk)).getCardBackgroundColor().getDefaultColor());

        // A long press on delivery opens AddressActivity and selects that card.
        sales.findViewById(R.id.cvDelivary).performLongClick();
        assertEquals(AddressActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(primary, ((CardView) sales.findViewById(R.id.cvDelivary)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void plusAndMinusChangeTheCartOnTheService() {
        View row = rowOf(menu, 0);
        // One MEN1 gives 120 plus 5% tax, 126.0, and two give 252.0; the service stores each step.
        row.findViewById(R.id.ivPlus).performClick();
        waitFor(() -> "1".equals(text(sales, R.id.tvCardcount)));
        assertEquals("₹ 126.0", text(sales, R.id.tvTotalPrice));
        assertEquals("1", row("carts", "menu_pub_id", "MEN1").get("quantity"));

        row.findViewById(R.id.ivPlus).performClick();
        waitFor(() -> "₹ 252.0".equals(text(sales, R.id.tvTotalPrice)));
        assertEquals("2", row("carts", "menu_pub_id", "MEN1").get("quantity"));

        row.findViewById(R.id.ivMinus).performClick();
        waitFor(() -> "1".equals(row("carts", "menu_pub_id", "MEN1").get("quantity")));
        // Minus at quantity 1 deletes the cart row and zeroes the row's count.
        row.findViewById(R.id.ivMinus).performClick();
        waitFor(() -> "0".equals(text(sales, R.id.tvCardcount)));
        assertNull(row("carts", "menu_pub_id", "MEN1"));
        assertEquals("0", text(row, R.id.tvQuantity));
    }

    @Test
    public void aRefusedAddPutsTheCountBack() throws Exception {
        // With MEN1 gone from the service's menus, the add is refused with the service's message
        // and the row's count goes back to 0.
        stored("menus").removeIf(item -> item.get("menu_pub_id").equals("MEN1"));
        rowOf(menu, 0).findViewById(R.id.ivPlus).performClick();
        waitForToast("Unknown menu item");
        assertEquals("0", text(rowOf(menu, 0), R.id.tvQuantity));
        assertTrue(rows("carts").isEmpty());
    }

    @Test
    public void searchAndCartTapsBeforeTheRepliesArrive() {
        DashBoardActivity early;
        // Search and the cart tap run inside a block synchronized on service, where the empty-cart
        // toast is asserted; the items are only awaited after the block ends.
        synchronized (service) {
            early = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
            View view = shown(early, R.id.frameDashboard).getView();
            ((SearchView) view.findViewById(R.id.svMenu)).setQuery("dal", false);
            view.findViewById(R.id.cvCard).performClick();
            assertEquals(early.getString(R.string.card_empty_msg), ShadowToast.getTextOfLatestToast());
        }
        RecyclerView items = shown(early, R.id.frameDashboard).getView().findViewById(R.id.rvProduct);
        waitFor(() -> count(items) == 2);
    }

    @Test
    public void refreshEmptiesTheCartAfterItsDialog() throws Exception {
        addToCart("MEN3", 2);
        // The refresh button is a static field of DashBoardActivity. It asks first, and once that
        // is accepted the stored cart and the count both drop to empty.
        DashBoardActivity.ivRefreash.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows("carts").isEmpty());
        waitFor(() -> "0".equals(text(sales, R.id.tvCardcount)));
    }
}
