/*
 * Runs the operator's search and address screens. It checks that search results drive cart rows up
 * and down and that the address form fetches a stored customer by number and resets. It also
 * checks that the form names each missing field in turn, then saves a customer, and that the form
 * opens prefilled when started with flag 1. signIn calls operator() before every test.
 */
package com.dorreria.restaurant;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.Adapter;

import com.dorreria.restaurant.dto.UserInfoDTO;
import com.dorreria.restaurant.ui.operator.activity.more.SearchingActivity;
import com.dorreria.restaurant.ui.operator.activity.order.AddressActivity;
import com.dorreria.restaurant.utils.CustomEditText;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchAndAddressTest extends AppTest {

    /**
     * The fields appear in the order in which save reports them as missing; the validation loop
     * depends on this order and pairs each entry with the value at the same index.
     */
    private static final int[] ADDRESS_FIELDS = {R.id.cetContactNo, R.id.cetFullName, R.id.cetAreaName,
            R.id.cetBuildingName, R.id.cetFloorNo, R.id.cetFlatNo, R.id.cetCity};

    @Before
    public void signIn() {
        operator();
    }

    @Test
    public void searchingPostsEachKeystrokeAndChangesTheCart() {
        SearchingActivity search = start(SearchingActivity.class);
        RecyclerView results = search.findViewById(R.id.rvSearch);
        ((SearchView) search.findViewById(R.id.svSearch)).setQuery("paneer", false);
        // The list fills only after the query is handled, so the test waits for two rows instead
        // of asserting at once.
        waitFor(() -> count(results) == 2);
        // The second row, index 1, is the dish that the later plus and minus clicks act on; its
        // cart row is keyed MEN4.
        assertEquals("Paneer Butter Masala", text(rowOf(results, 1), R.id.tvFoodName));

        // The first plus creates the carts row for MEN4; the second must raise that row's quantity
        // to the string "2" rather than add a second row.
        rowOf(results, 1).findViewById(R.id.ivPlus).performClick();
        waitFor(() -> row("carts", "menu_pub_id", "MEN4") != null);
        rowOf(results, 1).findViewById(R.id.ivPlus).performClick();
        waitFor(() -> "2".equals(row("carts", "menu_pub_id", "MEN4").get("quantity")));
        // Rebinding the rows makes tvQuantity show the cart's quantity, which must now read 2.
        results.getAdapter().notifyDataSetChanged();
        assertEquals("2", text(rowOf(results, 1), R.id.tvQuantity));
        // Two minus clicks take the quantity from 2 to 0, which must delete the carts row; the
        // wait checks that the table is empty rather than holding a row with 0.
        rowOf(results, 1).findViewById(R.id.ivMinus).performClick();
        rowOf(results, 1).findViewById(R.id.ivMinus).performClick();
        waitFor(() -> rows("carts").isEmpty());

        ((SearchView) search.findViewById(R.id.svSearch)).setQuery("pizza", false);
        // A query with no match must empty the list.
        waitFor(() -> count(results) == 0);
    }

    private CustomEditText field(AddressActivity address, int id) {
        return address.findViewById(id);
    }

    /**
     * Selects every adapter entry whose text equals name, so the last match wins; if nothing
     * matches, the selection stays as it was.
     */
    private void pickCountry(AddressActivity address, String name) {
        CountryCodePicker picker = address.findViewById(R.id.ccp);
        Adapter countries = picker.getAdapter();
        for (int i = 0; i < countries.getCount(); i++) {
            if (countries.getItem(i).toString().equals(name)) {
                picker.setSelection(i);
            }
        }
    }

    @Test
    public void lookUpSaveAndHandTheCustomerToTheCart() {
        AddressActivity address = start(AddressActivity.class);
        // Before any pick, the picker reports code "1".
        assertEquals("1", ((CountryCodePicker) address.findViewById(R.id.ccp)).getSelectedCountryCode());
        pickCountry(address, "India +91");
        // With India chosen and a known number entered, cbGetData must fill the name and city, and
        // the app must keep the number as the last mobile number.
        field(address, R.id.cetContactNo).setText("9876543210");
        click(address, R.id.cbGetData);
        waitFor(() -> "Kiran Shah".equals(field(address, R.id.cetFullName).getText().toString()));
        assertEquals("Mumbai", field(address, R.id.cetCity).getText().toString());
        assertEquals("9876543210", app().getLastMobileNo());

        // ivReset must empty all seven fields, the contact number included.
        click(address, R.id.ivReset);
        for (int id : ADDRESS_FIELDS) {
            assertEquals("", field(address, id).getText().toString());
        }

        String[] values = {"9123456789", "Neha Joshi", "Bandra", "Sea Breeze", "2", "21", "Mumbai"};
        // Each save with the next field empty must put a "Please Enter" error on exactly that
        // field before it is filled: the first click flags cetContactNo, the second cetFullName,
        // and so on until all seven are filled.
        for (int i = 0; i < ADDRESS_FIELDS.length; i++) {
            click(address, R.id.ctvbSave);
            assertTrue(field(address, ADDRESS_FIELDS[i]).getError().toString().startsWith("Please Enter"));
            field(address, ADDRESS_FIELDS[i]).setText(values[i]);
        }
        // The eighth click finds no empty field, saves and finishes the activity.
        click(address, R.id.ctvbSave);
        waitFor(address::isFinishing);
        Map<String, String> saved = row("customers", "mobile_no", "9123456789");
        // The country code is stored as "91", as the picker gives it, without a plus sign.
        assertEquals("91", saved.get("country_code"));
        assertEquals("21", saved.get("flat_no"));
        // The saved customer's user_pub_id must match the one the app now holds in its
        // UserInfoDTO.
        assertEquals(saved.get("user_pub_id"), app().getUserInfoDTO().getUser_pub_id());
        assertNull(field(address, R.id.cetCity).getError());
    }

    @Test
    public void openedWithFlagOneItIsPrefilled() {
        // The JSON key building_no must land in cetBuildingName and mobile_no in cetContactNo when
        // the intent carries flag 1.
        app().setUserInfoDTO(new Gson().fromJson("{\"name\":\"Kiran Shah\",\"mobile_no\":\"9876543210\",\"flat_no\":\"12\","
                + "\"floor_no\":\"3\",\"building_no\":\"Lake View\",\"area\":\"Andheri\",\"city\":\"Mumbai\"}", UserInfoDTO.class));
        AddressActivity address = start(AddressActivity.class, new Intent(app(), AddressActivity.class).putExtra("flag", 1));
        assertEquals("Lake View", field(address, R.id.cetBuildingName).getText().toString());
        assertEquals("9876543210", field(address, R.id.cetContactNo).getText().toString());
    }
}
