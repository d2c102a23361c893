/*
 * Drives the operator's cart screen against the in-test service. The setup signs in an operator
 * and stores two cart lines, MEN1 twice and MEN3 once. Each test then sets the order type in the
 * shared preference and opens CartActivity. Tests read the total views, step quantities with the
 * row buttons, and compare the result with the carts and invoices rows the service stores and with
 * the printed bill. placeOrderAndPrint is only called after connectPrinter.
 */
package com.dorreria.restaurant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dorreria.restaurant.dto.UserInfoDTO;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.cart.CartActivity;
import com.dorreria.restaurant.ui.operator.activity.order.AddressActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CartTest extends AppTest {

    @Before
    public void fillCart() throws Exception {
        operator();
        addToCart("MEN1", 2);
        addToCart("MEN3", 1);
    }

    /**
     * Stores the order type before starting the cart, then returns once both setup lines are
     * listed; "2" is the value the delivery test uses.
     */
    private CartActivity openCart(String orderType) {
        SharedPrefrence.getInstance(app()).setValue("order_type", orderType);
        CartActivity cart = start(CartActivity.class);
        RecyclerView lines = cart.findViewById(R.id.rvCart);
        waitFor(() -> count(lines) == 2);
        return cart;
    }

    /**
     * Picks the first chef, confirms and prints, as the dialogs after "Place Order" ask.
     */
    private void placeOrderAndPrint(CartActivity cart) {
        click(cart, R.id.ctvbPrintSave);
        // The first dialog is the chef picker, which lists two chefs; picking row 0 is what puts
        // STF2 on the invoice in the tests below.
        ListView chefs = Dialog.class.cast(latestDialog()).findViewById(R.id.RVcategorylist);
        assertEquals(2, chefs.getAdapter().getCount());
        chefs.performItemClick(null, 0, 0);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second confirmation only counts once it is showing and the service has stored the
        // invoice, so the last positive click cannot land on the chef dialog.
        waitFor(() -> latestDialog() instanceof AlertDialog && ((AlertDialog) latestDialog()).isShowing()
                && !rows("invoices").isEmpty());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void linesTotalsStepsAndOrderWithPrintedBill() throws Exception {
        CartActivity cart = openCart("1");
        // Setup lines give 2 x 120 + 1 x 150 = 390, with 5% tax of 19.5, so 409.5 to pay.
        assertEquals("₹ 390.0", text(cart, R.id.tvTotalItem));
        assertEquals("₹ 19.5", text(cart, R.id.tvTax));
        assertEquals("₹ 409.5", text(cart, R.id.tvToPay));

        RecyclerView lines = cart.findViewById(R.id.rvCart);
        // One more MEN1 adds 120, giving 510, tax 25.5 and 535.5; the totals change at once while
        // the stored quantity is awaited.
        rowOf(lines, 0).findViewById(R.id.ivPlus).performClick();
        assertEquals("₹ 510.0", text(cart, R.id.tvTotalItem));
        assertEquals("₹ 25.5", text(cart, R.id.tvTax));
        assertEquals("₹ 535.5", text(cart, R.id.tvToPay));
        waitFor(() -> "3".equals(row("carts", "menu_pub_id", "MEN1").get("quantity")));
        // Rows are rebound so the quantity view is read after a fresh bind.
        lines.getAdapter().notifyDataSetChanged();
        assertEquals("3", text(rowOf(lines, 0), R.id.ctvQuantity));

        View dal = rowOf(lines, 1);
        // Minus on a line of quantity 1 removes it from the list and from the service: 510 - 150 =
        // 360, tax 18, 378 to pay.
        dal.findViewById(R.id.ivMinus).performClick();
        waitFor(() -> count(lines) == 1 && "₹ 360.0".equals(text(cart, R.id.tvTotalItem)));
        assertNull(row("carts", "menu_pub_id", "MEN3"));
        assertEquals("₹ 378.0", text(cart, R.id.tvToPay));

        connectPrinter();
        placeOrderAndPrint(cart);
        Map<String, String> invoice = rows("invoices").get(0);
        // The invoice is stored with status 3, which the orders tests treat as pending, and the
        // price is stored with two decimals.
        assertEquals("3", invoice.get("invoice_status"));
        assertEquals("STF2", invoice.get("chef_pub_id"));
        assertEquals("378.00", invoice.get("final_price"));
        // Placing the order deletes every stored cart line and closes the screen; the bill carries
        // the invoice id, operator, line and totals.
        assertTrue(rows("carts").isEmpty());
        assertTrue(cart.isFinishing());
        String bill = printed();
        assertTrue(bill, bill.contains("Invoice No: " + invoice.get("invoice_pub_id")));
        assertTrue(bill, bill.contains("Operator: Asha Patel"));
        assertTrue(bill, bill.contains("Paneer Tikka  3 x 120"));
        assertTrue(bill, bill.contains("Tax: ₹ 18.00") && bill.contains("Total: ₹ 378.00"));
    }

    @Test
    public void placingBeforeTheCartArrivesSaysItIsEmpty() {
        SharedPrefrence.getInstance(app()).setValue("order_type", "1");
        CartActivity cart;
        // The activity is built and the order button tapped inside a block synchronized on
        // service, and the empty-cart toast is asserted there; the two lines are only awaited
        // after the block ends.
        synchronized (service) {
            cart = Robolectric.buildActivity(CartActivity.class).setup().get();
            click(cart, R.id.ctvbPrintSave);
            assertEquals(cart.getString(R.string.card_empty_msg), ShadowToast.getTextOfLatestToast());
        }
        RecyclerView lines = cart.findViewById(R.id.rvCart);
        waitFor(() -> count(lines) == 2);
    }

    @Test
    public void aLongerCurrencyTextKeepsTheStepsTotals() throws Exception {
        // Only the stored currency text changes; the amounts match the ₹ case, with the
        // three-letter prefix in front.
        for (Map<String, String> menu : stored("menus")) {
            menu.put("currency_type", "INR");
        }
        CartActivity cart = openCart("1");
        assertEquals("INR 390.0", text(cart, R.id.tvTotalItem));
        rowOf(cart.findViewById(R.id.rvCart), 0).findViewById(R.id.ivPlus).performClick();
        assertEquals("INR 510.0", text(cart, R.id.tvTotalItem));
        assertEquals("INR 25.5", text(cart, R.id.tvTax));
        assertEquals("INR 535.5", text(cart, R.id.tvToPay));
    }

    @Test
    public void cancelEmptiesTheCart() {
        CartActivity cart = openCart("1");
        // Cancel asks first; confirming closes the screen and deletes every stored cart line.
        click(cart, R.id.tvCancel);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(cart::isFinishing);
        assertTrue(rows("carts").isEmpty());
    }

    @Test
    public void deliveryNeedsAnAddressAndPrintsTheCustomer() throws Exception {
        CartActivity cart = openCart("2");
        // With order type 2 the address option shows, and placing the order without a customer is
        // refused with the valid-address toast.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cbSetAddress).getVisibility());
        click(cart, R.id.ctvbPrintSave);
        waitForToast(cart.getString(R.string.add_valid_msg));

        // Sets the customer from the service's checkUser reply.
        app().setUserInfoDTO(new Gson().fromJson(post("checkUser", "country_code=91&mobile_no=9876543210"), Reply.class).data);
        cart = openCart("2");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.llInfo).getVisibility());
        assertEquals("12/3, Lake View, Andheri, Mumbai", text(cart, R.id.tvAddress));
        connectPrinter();
        placeOrderAndPrint(cart);
        Map<String, String> invoice = rows("invoices").get(0);
        assertEquals("USR1", invoice.get("user_pub_id"));
        assertEquals("12/3, Lake View, Andheri, Mumbai", invoice.get("delivery_address"));
        String bill = printed();
        assertTrue(bill, bill.contains("Customer: Kiran Shah") && bill.contains("Phone: 919876543210"));

        // After the delivery order the customer is cleared: a new cart shows the address option
        // again, and the address form opens with empty fields.
        cart = start(CartActivity.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cbSetAddress).getVisibility());
        AddressActivity address = start(AddressActivity.class, new Intent(app(), AddressActivity.class).putExtra("flag", 1));
        assertEquals("", text(address, R.id.cetFullName));
        assertEquals("", text(address, R.id.cetFlatNo));
    }

    /**
     * Gson target for a service reply; Gson ignores any field other than data when parsing.
     */
    static class Reply {
        UserInfoDTO data;
    }
}
