/*
 * Drives the operator dashboard's inventory, usage and report tabs through their forms. Each
 * update with a choice missing must name the first missing one, by toast or by field error. A
 * complete form then changes the products and purchases rows, and the report shows today's,
 * all-time and date-range totals. signIn starts a fresh dashboard before each test, and the
 * helpers switch tabs, press update, choose drop-down entries, accept dates and pick a company
 * from its dialog.
 */
package com.dorreria.restaurant;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.utils.CustomEditText;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StockAndReportTest extends AppTest {

    /**
     * Set in signIn before every test; tab() and the string lookups read it.
     */
    private DashBoardActivity dashboard;

    @Before
    public void signIn() {
        operator();
        dashboard = start(DashBoardActivity.class);
    }

    /**
     * Returns the root view of whichever fragment the tab click put in frameDashboard; each form's
     * fields are found inside it.
     */
    private View tab(int tab) {
        click(dashboard, tab);
        return shown(dashboard, R.id.frameDashboard).getView();
    }

    /**
     * idle() follows the click so that the checks see what the click set off.
     */
    private void update(View form) {
        form.findViewById(R.id.ctvbUpdate).performClick();
        idle();
    }

    /**
     * Picks an entry of a drop-down with a tap on its shown list.
     */
    private static void choose(MaterialBetterSpinner spinner, int position) {
        // Waits until the adapter holds an entry at position, so a list that is still loading does
        // not fail at getView.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.showDropDown();
        // The drop-down's private mPopup field is read by reflection to reach the list that
        // showDropDown has just displayed.
        ListView list = ReflectionHelpers.<ListPopupWindow>getField(spinner, "mPopup").getListView();
        // Passes the row view the adapter builds for that position, with position as both position
        // and id, in the same way as a tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * Accepts the date dialog's preset date without changing it; the report test checks that this
     * gives the current year.
     */
    private void pickToday(View form, int field) {
        form.findViewById(field).performClick();
        ((DatePickerDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void pickCompany(View form, String name) {
        // Clicks the company field on every try until a showing dialog lists all three companies,
        // so a list that has not loaded yet is retried rather than searched.
        waitFor(() -> {
            form.findViewById(R.id.etCompanyName).performClick();
            ListView list = latestDialog() != null && latestDialog().isShowing() ? latestDialog().findViewById(R.id.RVcategorylist) : null;
            return list != null && list.getAdapter().getCount() == 3;
        });
        ListView companies = latestDialog().findViewById(R.id.RVcategorylist);
        ListAdapter adapter = companies.getAdapter();
        // Clicks every row whose cate_name equals name, with a null view and the index as position
        // and id; no match clicks nothing.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text(adapter.getView(i, null, companies), R.id.cate_name).equals(name)) {
                companies.performItemClick(null, i, i);
            }
        }
        idle();
    }

    @Test
    public void inventoryAsksForEachChoiceInTurnThenRaisesTheStock() {
        View form = tab(R.id.tabInventory);
        // Update must ask for the choices in a fixed order, supplier, date and then measurement,
        // and each one is filled before the next attempt.
        update(form);
        waitForToast(dashboard.getString(R.string.please_select_supplier));
        // Supplier entry 1 is the one saved as SUP2 further down.
        choose(form.findViewById(R.id.spinnerSuplier), 1);
        update(form);
        waitForToast(dashboard.getString(R.string.please_selecte_date_msg));
        pickToday(form, R.id.etDate);
        update(form);
        waitForToast(dashboard.getString(R.string.please_select_measurement_msg));

        pickCompany(form, "Fresh Farms");
        assertEquals("Fresh Farms", ((CustomEditText) form.findViewById(R.id.etCompanyName)).getText().toString());
        // Choosing the first item of Fresh Farms fills the measurement Kg and the current stock of
        // 10 from that product.
        choose(form.findViewById(R.id.spinnerItem), 0);
        assertEquals("Kg", text(form, R.id.spinnerMeasurement));
        assertEquals("Current quantity: 10", text(form, R.id.etOldQuantity));
        update(form);
        waitForToast(dashboard.getString(R.string.please_product_quantity_msg));

        ((CustomEditText) form.findViewById(R.id.etQuantity)).setText("2");
        update(form);
        waitForToast("Inventory added");
        assertEquals("12", row("products", "pro_pub_id", "PRO1").get("quantity"));
        assertEquals("SUP2", rows("purchases").get(0).get("sup_pub_id"));

        MaterialBetterSpinner items = form.findViewById(R.id.spinnerItem);
        // Switching to Dairy Best reloads the item list with two entries and drops the item
        // choice, so update asks for the measurement again and writes no second purchase.
        pickCompany(form, "Dairy Best");
        waitFor(() -> items.getAdapter().getCount() == 2);
        update(form);
        waitForToast(dashboard.getString(R.string.please_select_measurement_msg));
        assertEquals(1, rows("purchases").size());
        pickCompany(form, "Spice House");
        // A company without products gives a toast and must leave the item list empty.
        waitForToast("No product found for this company");
        assertEquals(0, items.getAdapter().getCount());
    }

    @Test
    public void usageRefusesEmptyFieldsAndMoreThanTheStockThenLowersIt() {
        View form = tab(R.id.tabUsages);
        // The usage form reports missing input as field errors, not toasts, in the order company,
        // date, item and quantity.
        update(form);
        assertEquals("Please Select Company Name", ((CustomEditText) form.findViewById(R.id.etCompanyName)).getError().toString());
        pickCompany(form, "Dairy Best");
        update(form);
        assertEquals("Please Select Date", ((CustomEditText) form.findViewById(R.id.etDate)).getError().toString());
        pickToday(form, R.id.etDate);
        update(form);
        assertEquals("Please Select Item", ((MaterialBetterSpinner) form.findViewById(R.id.spinnerItem)).getError().toString());
        choose(form.findViewById(R.id.spinnerItem), 0);
        update(form);
        assertEquals("Please Enter Quantity", ((CustomEditText) form.findViewById(R.id.etQuantity)).getError().toString());

        ((CustomEditText) form.findViewById(R.id.etQuantity)).setText("16");
        update(form);
        waitForToast(dashboard.getString(R.string.currently_available_item_is) + " 15");
        ((CustomEditText) form.findViewById(R.id.etQuantity)).setText(".");
        update(form);
        waitForToast(dashboard.getString(R.string.please_product_quantity_msg));
        ((CustomEditText) form.findViewById(R.id.etQuantity)).setText("4.5");
        update(form);
        waitForToast("Usage saved");
        assertEquals("10.5", row("products", "pro_pub_id", "PRO3").get("quantity"));
        // A successful save clears the form, company name included.
        assertEquals("", text(form, R.id.etCompanyName));
        pickCompany(form, "Spice House");
        waitForToast("No product found for this company");
        assertEquals(0, ((MaterialBetterSpinner) form.findViewById(R.id.spinnerItem)).getAdapter().getCount());
    }

    @Test
    public void reportTotalsTodayAllTimeAndBetweenDates() throws Exception {
        // One cart line of MEN1 becomes order INV1001, which is moved to status 1 and then status
        // 2; the report shows Rs 126.00 for it today and in all time.
        addToCart("MEN1", 1);
        post("order", "operator_pub_id=STF1&order_type=1&chef_pub_id=STF2");
        post("changeOrderStatus", "invoice_pub_id=INV1001&invoice_status=1");
        post("changeOrderStatus", "invoice_pub_id=INV1001&invoice_status=2");
        // The purchase is dated a year back, formatted as zero-padded day-month-four-digit year,
        // so it adds Rs 100.00 to the total purchases but nothing to today's.
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        String date = String.format("%1$td-%1$tm-%1$tY", lastYear);
        post("addInventory", "operator_pub_id=STF1&sup_pub_id=SUP1&pro_pub_id=PRO2&quantity=4&inv_date=" + date);

        View report = tab(R.id.tabReport);
        waitFor(() -> "Rs 126.00".equals(text(report, R.id.ctvbTodaySale)));
        assertEquals("Rs 126.00", text(report, R.id.ctvbTotalSale));
        assertEquals("Rs 0.00", text(report, R.id.ctvbTodayTotalPurchase));
        assertEquals("Rs 100.00", text(report, R.id.ctvbTotalPurchase));

        // Searching before both dates are set must give the report_date_msg toast.
        report.findViewById(R.id.searchDate).performClick();
        waitForToast(dashboard.getString(R.string.report_date_msg));

        // With both ends set to the preset date, the range holds today's sale of Rs 126.00 but not
        // last year's purchase, so purchases read Rs 0.00.
        pickToday(report, R.id.etTo);
        pickToday(report, R.id.etFrom);
        report.findViewById(R.id.searchDate).performClick();
        waitFor(() -> "Rs 126.00".equals(text(report, R.id.ctvbDateTotalSale)));
        assertEquals("Rs 0.00", text(report, R.id.ctvbDateTotalPurchase));
        assertTrue(text(report, R.id.etTo).endsWith("-" + Calendar.getInstance().get(Calendar.YEAR)));
    }
}
