/*
 * Follows orders through the operator's order tab, the chef dashboard and OrderActivity, using two
 * invoices the setup places through the service. As the assertions show, the status values are 3
 * for pending, 1 for ongoing, 2 for completed and 4 after a chef cancel. The service's invoices
 * rows are checked after each move. open builds the OrderActivity intent and waits for its header.
 * confirm taps a button, accepts the dialog and waits for the screen to close.
 */
package com.dorreria.restaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.dorreria.restaurant.ui.chef.activity.ChefDashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.order.OrderActivity;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends AppTest {

    /**
     * Two orders of the operator for chef STF2: INV1001 (order 1) pending and INV1002 (order 2,
     * a delivery) ongoing.
     */
    @Before
    public void placeOrders() throws Exception {
        // Each order is placed from the cart built just before it, so INV1001 holds one MEN1 and
        // INV1002 holds two MEN5.
        addToCart("MEN1", 1);
        post("order", "operator_pub_id=STF1&order_type=1&chef_pub_id=STF2");
        addToCart("MEN5", 2);
        post("order", "operator_pub_id=STF1&order_type=2&chef_pub_id=STF2&user_pub_id=USR1&delivery_address=12/3, Lake View");
        post("changeOrderStatus", "invoice_pub_id=INV1002&invoice_status=1");
    }

    /**
     * Reads the list inside whichever fragment frameOrder shows and waits until it has rows, so it
     * is looked up again after every tab change.
     */
    private RecyclerView pendingList(FragmentActivity activity) {
        RecyclerView list = shown(activity, R.id.frameOrder).getView().findViewById(R.id.rvPending);
        waitFor(() -> count(list) > 0);
        return list;
    }

    @Test
    public void operatorFollowsPendingAndHistory() throws Exception {
        operator();
        DashBoardActivity dashboard = start(DashBoardActivity.class);
        click(dashboard, R.id.tabOrders);
        RecyclerView list = pendingList(dashboard);
        View pending = shown(dashboard, R.id.frameOrder).getView();
        // Order 2 is listed first; order 1 costs 120 plus 5% tax, shown as 126.00.
        assertEquals("2 item", text(pending, R.id.tvItemCount));
        assertEquals("Order No 2", text(rowOf(list, 0), R.id.tvOrderNumber));
        assertEquals("Ongoing", text(rowOf(list, 0), R.id.tvOrderStaus));
        assertEquals("Pending", text(rowOf(list, 1), R.id.tvOrderStaus));
        assertEquals("₹ 126.00", text(rowOf(list, 1), R.id.tvFoodQuantity));

        ((SearchView) pending.findViewById(R.id.svSearch)).setQuery("1001", false);
        // Search narrows the list by invoice number; tapping the row opens the order with its
        // invoice, source fragment and role 1 as extras.
        assertEquals(1, count(list));
        assertEquals("Invoice No INV1001", text(rowOf(list, 0), R.id.tvOredrFood));
        rowOf(list, 0).findViewById(R.id.cvFoodList).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("INV1001", open.getStringExtra("invoice_id"));
        assertEquals("PendingOrderFragment", open.getStringExtra("class_flag"));
        assertEquals("1", open.getStringExtra("role"));

        ((SearchView) pending.findViewById(R.id.svSearch)).setQuery("", false);
        // With the search cleared, a third order of type 3 is placed so that the refresh below
        // lists all three.
        addToCart("MEN2", 1);
        post("order", "operator_pub_id=STF1&order_type=3&chef_pub_id=STF2");
        SwipeRefreshLayout swipe = pending.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> count(pendingList(dashboard)) == 3);

        // Once INV1002 is completed it leaves pending and is the only history row.
        post("changeOrderStatus", "invoice_pub_id=INV1002&invoice_status=2");
        click(dashboard, R.id.rlHistory);
        RecyclerView history = pendingList(dashboard);
        assertEquals("Completed", text(rowOf(history, 0), R.id.tvOrderStaus));
        assertEquals(1, count(history));
    }

    /**
     * The extras mirror what the pending list sends, with status being the one the screen starts
     * from; the header "Order No <id>" marks the load as done.
     */
    private OrderActivity open(String role, String orderId, String invoice, String status) {
        Intent intent = new Intent(app(), OrderActivity.class).putExtra("order_id", orderId).putExtra("invoice_id", invoice)
                .putExtra("order_status", status).putExtra("class_flag", "PendingOrderFragment").putExtra("role", role);
        OrderActivity order = start(OrderActivity.class, intent);
        waitFor(() -> ("Order No " + orderId).equals(text(order, R.id.CTVheader)));
        return order;
    }

    private void confirm(OrderActivity order, int button) {
        click(order, button);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(order::isFinishing);
    }

    @Test
    public void operatorSeesTheDeliveryOrderPrintsItAndCompletesIt() throws Exception {
        operator();
        OrderActivity order = open("1", "2", "INV1002", "1");
        // Two MEN5 at 60 make 120, with 6.0 tax at 5% and 126.0 to pay; as an ongoing delivery it
        // shows the customer and a Complete button for the operator.
        assertEquals("1 item", text(order, R.id.tvItem));
        assertEquals("₹ 120.0", text(order, R.id.tvTotalItem));
        assertEquals("₹ 6.0", text(order, R.id.tvTax));
        assertEquals("₹ 126.0", text(order, R.id.tvToPay));
        assertEquals("Ongoing", text(order, R.id.tvStatus));
        assertEquals(View.VISIBLE, order.findViewById(R.id.userDetails).getVisibility());
        assertEquals("Kiran Shah", text(order, R.id.name));
        assertEquals("Complete", text(order, R.id.ctvbPrintSave));

        // Printing without a printer only shows a toast; after connecting, the bill has the order,
        // line, total and customer.
        click(order, R.id.print);
        waitForToast("Please connect printer");
        connectPrinter();
        click(order, R.id.print);
        String bill = printed();
        assertTrue(bill, bill.contains("Invoice No: INV1002") && bill.contains("Order No: 2"));
        assertTrue(bill, bill.contains("Mango Lassi  2 x 60") && bill.contains("Total: ₹ 126.0"));
        assertTrue(bill, bill.contains("Customer: Kiran Shah") && bill.contains("Address: 12/3, Lake View"));

        // Completing moves the invoice to status 2.
        confirm(order, R.id.ctvbPrintSave);
        assertEquals("2", row("invoices", "invoice_pub_id", "INV1002").get("invoice_status"));
    }

    @Test
    public void chefListsStartsFinishesAndCancels() {
        // Role 2 signs in as the chef, whose list hides the price field.
        signIn("STF2", "Ravi Kumar", "2");
        ChefDashBoardActivity chef = start(ChefDashBoardActivity.class);
        RecyclerView list = pendingList(chef);
        assertEquals(2, count(list));
        assertEquals(View.INVISIBLE, rowOf(list, 0).findViewById(R.id.tvFoodQuantity).getVisibility());

        // At status 3 the chef sees Start and no bill; starting moves the order to 1, then Finish
        // moves it to 2.
        OrderActivity pending = open("2", "1", "INV1001", "3");
        assertEquals("Start", text(pending, R.id.ctvbPrintSave));
        assertEquals(View.GONE, pending.findViewById(R.id.billDetails).getVisibility());
        confirm(pending, R.id.ctvbPrintSave);
        assertEquals("1", row("invoices", "invoice_pub_id", "INV1001").get("invoice_status"));

        OrderActivity ongoing = open("2", "1", "INV1001", "1");
        assertEquals("Finish", text(ongoing, R.id.ctvbPrintSave));
        confirm(ongoing, R.id.ctvbPrintSave);
        assertEquals("2", row("invoices", "invoice_pub_id", "INV1001").get("invoice_status"));

        // Cancel on the ongoing delivery sets status 4.
        confirm(open("2", "2", "INV1002", "1"), R.id.ctvbCancle);
        assertEquals("4", row("invoices", "invoice_pub_id", "INV1002").get("invoice_status"));
    }

    @Test
    public void aMoveTheServiceRefusesKeepsTheScreenOpen() throws Exception {
        signIn("STF2", "Ravi Kumar", "2");
        OrderActivity order = open("2", "2", "INV1002", "1");
        // The service moves the order to 4 after the screen loaded it at 1, so Finish asks for 4
        // to 2 and is refused; the refusal's message is shown and the screen stays open.
        post("changeOrderStatus", "invoice_pub_id=INV1002&invoice_status=4");
        click(order, R.id.ctvbPrintSave);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("This order can't be moved from status 4 to 2");
        assertTrue(!order.isFinishing());
    }
}
