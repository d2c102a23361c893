/*
 * Records how much of a company's product an operator used on a given date. Creating the view
 * requests the measurement list and the company list for the logged-in staff member, then wires
 * the click handlers. Choosing a company from a dialog clears the item and measurement fields and
 * loads that company's products into the item dropdown; picking a product stores its ids, its
 * available quantity and its measurement title. The update button validates five fields in turn,
 * compares the entered amount with the available stock, then posts the usage and clears the form.
 * company_id, pro_pub_id and quantity are written by these selections and read when the usage is
 * submitted.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.databinding.FragmentUsagesBinding;
import com.dorreria.restaurant.dto.CompanyDTO;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.Measurement;
import com.dorreria.restaurant.dto.Product;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.network.NetworkManager;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.adapter.CompanyName_Adapter;
import com.dorreria.restaurant.utils.CustomEditText;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class UsagesFragment extends Fragment implements View.OnClickListener {
    FragmentUsagesBinding fragmentUsagesBinding;
    View view;
    SharedPrefrence sharedPrefrence;
    /**
     * Keeps the last picked date, so the date picker reopens on it; it starts at the current date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    LoginDTO loginDTO;
    private String TAG = "UsagesFragment";
    /**
     * Replaced with a new map by findUI and again by each addUsages call.
     */
    HashMap<String, String> parms;
    HashMap<String, String> companyParms;
    /**
     * Null until getCompany gets a reply, then an empty list if that reply failed or could not be
     * parsed.
     */
    ArrayList<CompanyDTO> companylist;
    /**
     * Starts empty, so binding it before any product reply gives an empty dropdown rather than a
     * null adapter list.
     */
    ArrayList<Product> products = new ArrayList<>();
    ArrayList<Measurement> measurements = new ArrayList<>();
    ArrayAdapter<Product> productAdapter;
    /**
     * Empty until a company is picked in the dialog; sent with the product and usage requests.
     */
    String company_id = "";
    /**
     * Set when a product is picked from the item dropdown.
     */
    String pro_pub_id, meas_pub_id;
    /**
     * quantity holds the picked product's available stock as text; it stays empty before a pick,
     * which makes the number parse in usage fail and ask for the quantity.
     */
    String companyname = "", quantity = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentUsagesBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_usages, container, false);
        view = fragmentUsagesBinding.getRoot();
        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        // The saved login must exist before this view opens; getCompany and getParam both read its
        // staff id.
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
        // Both requests start before the handlers are wired; their replies fill the lists that the
        // company dialog and later steps use.
        getMeasurement();
        getCompany();
        findUI();

        return view;
    }

    private void findUI() {
        parms = new HashMap<>();
        fragmentUsagesBinding.etDate.setOnClickListener(this);
        fragmentUsagesBinding.etCompanyName.setOnClickListener(this);
        fragmentUsagesBinding.ctvbUpdate.setOnClickListener(this);
        // The clicked product comes from the dropdown itself, so a filtered list still gives the
        // right one.
        fragmentUsagesBinding.spinnerItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Product product = (Product) adapterView.getItemAtPosition(i);
                pro_pub_id = product.getPro_pub_id();
                meas_pub_id = product.getMeas_pub_id();
                quantity = product.getQuantity();
                String meas_title = product.getMeas_title();
                fragmentUsagesBinding.spinnerMeasurement.setText(meas_title);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.etDate:
                clickEDate();
                break;
            case R.id.ctvbUpdate:
                // Fields are checked in on-screen order and checking stops at the first empty one,
                // which alone gets the error and focus.
                if (!validateValue(fragmentUsagesBinding.etCompanyName, "Company Name"))
                    return;
                if (!validateValue(fragmentUsagesBinding.etDate, "Date"))
                    return;
                if (!validate(fragmentUsagesBinding.spinnerItem, "Item"))
                    return;
                if (!validate(fragmentUsagesBinding.spinnerMeasurement, "Measurement"))
                    return;
                if (!validateQuantity(fragmentUsagesBinding.etQuantity, "Quantity"))
                    return;
                usage();
                break;
            case R.id.etCompanyName:
                // the company list is only set once the request has answered
                if (companylist != null && companylist.size() > 0)
                    companynameDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Offline, nothing is sent; only a toast explains why.
     */
    private void usage() {
        if (NetworkManager.isConnectToInternet(getActivity())) {
            // Available stock is compared with the entered amount. For example, stock "5" lets 4.5
            // through but rejects 6 with a toast that shows 5. If either string is not a number,
            // the quantity is asked for again.
            try {
                if (Float.parseFloat(quantity) >= Float.parseFloat(fragmentUsagesBinding.etQuantity.getText().toString().trim())) {
                    addUsages();
                } else {
                    ProjectUtils.showToast(getActivity(), getString(R.string.currently_available_item_is) + " " + quantity);
                }
            } catch (NumberFormatException | NullPointerException e) {
                ProjectUtils.showToast(getActivity(), getString(R.string.please_product_quantity_msg));
            }
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.internet_concation));
        }
    }

    /**
     * Only the visible fields are cleared; company_id, pro_pub_id, quantity and the bound product
     * list keep their last values.
     */
    private void reset() {
        fragmentUsagesBinding.etCompanyName.setText("");
        fragmentUsagesBinding.etDate.setText("");
        fragmentUsagesBinding.spinnerItem.setText("");
        fragmentUsagesBinding.spinnerMeasurement.setText("");
        fragmentUsagesBinding.etQuantity.setText("");
    }

    /**
     * Filled means whatever ProjectUtils.isEditTextFilled decides; a filled field has its old
     * error removed and its focus dropped.
     */
    public boolean validateValue(CustomEditText txt, String msg) {

        if (!ProjectUtils.isEditTextFilled(txt)) {
            txt.setError("Please Select " + msg);
            txt.requestFocus();
            return false;
        } else {
            txt.setError(null);
            txt.clearFocus();
        }
        return true;
    }

    /**
     * Same check as validateValue, with "Enter" in the error text instead of "Select".
     */
    public boolean validateQuantity(CustomEditText txt, String msg) {

        if (!ProjectUtils.isEditTextFilled(txt)) {
            txt.setError("Please Enter " + msg);
            txt.requestFocus();
            return false;
        } else {
            txt.setError(null);
            txt.clearFocus();
        }
        return true;
    }

    /**
     * Only an empty string fails, so text made of spaces passes.
     */
    public boolean validate(MaterialBetterSpinner txt, String msg) {

        if (txt.getText().toString().isEmpty()) {
            txt.setError("Please Select " + msg);
            txt.requestFocus();
            return false;
        } else {
            txt.setError(null);
            txt.clearFocus();
        }
        return true;
    }

    /**
     * Calendar months count from zero, so dayOfMonth 5 and monthOfYear 2 format as "05-03-"
     * followed by the four-digit year.
     */
    public void clickEDate() {
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US keeps the digits ASCII whatever the device locale is.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                fragmentUsagesBinding.etDate.setText(format.format(myCalendar.getTime()));
            }
        };

        DatePickerDialog dpd = new DatePickerDialog(getActivity(), date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dpd.show();
    }

    /**
     * A new dialog is built on each tap. A click at position i is mapped straight to
     * companylist.get(i), so the adapter has to show companylist in its own order.
     */
    public void companynameDialog() {

        try {
            final Dialog d = new Dialog(getActivity());
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.categorylistdialog);
            ListView listView = d.findViewById(R.id.RVcategorylist);
            CustomTextViewBold heading = d.findViewById(R.id.ctvbHeader);
            d.show();
            heading.setText(R.string.company_name);
            listView.setAdapter(new CompanyName_Adapter(getActivity(), companylist));
            listView.setTextFilterEnabled(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        companyname = companylist.get(i).getCom_name();
                        company_id = companylist.get(i).getId();
                        d.dismiss();
                        // Item and measurement are cleared because they belonged to the previous
                        // company's products.
                        fragmentUsagesBinding.etCompanyName.setText(companyname);
                        fragmentUsagesBinding.spinnerItem.setText("");
                        fragmentUsagesBinding.spinnerMeasurement.setText("");
                        // Runs after company_id is set, since getParamProduct reads it for the
                        // request.
                        getProduct();

                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The staff id is put in a map and sent as a JSON body.
     */
    public void getCompany() {
        companyParms = new HashMap<>();
        companyParms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        new HttpsRequest(Consts.GET_COMPANIES, new JSONObject(companyParms), getActivity()).stringPostJson(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Reset before the flag check, so a failed reply leaves an empty list and the
                // company dialog stays closed.
                companylist = new ArrayList<CompanyDTO>();
                if (flag) {
                    try {
                        Type listType = new TypeToken<List<CompanyDTO>>() {
                        }.getType();
                        companylist = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    /**
     * A failed or unparsable reply keeps the previous list, which starts empty.
     */
    public void getMeasurement() {
        new HttpsRequest(Consts.GET_MEASUREMENT, getParam(), getActivity()).stringPostJson(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        Type listType = new TypeToken<List<Measurement>>() {
                        }.getType();
                        measurements = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    /**
     * JSONObject.put declares a checked exception; if it is thrown, an empty object is sent
     * instead.
     */
    public JSONObject getParam() {
        try {
            JSONObject parms = new JSONObject();
            parms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
            return parms;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public void getProduct() {
        new HttpsRequest(Consts.GET_PRODUCTS_BY_COMPANY, getParamProduct(), getActivity()).stringPostJson(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The previous company's products are dropped first, so a failed reply leaves none
                // to pick.
                products = new ArrayList<>();
                getProductList();
                if (flag) {
                    try {
                        Type listType = new TypeToken<List<Product>>() {
                        }.getType();
                        products = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        // The dropdown is rebuilt again once the new list has been parsed.
                        getProductList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    /**
     * company_id is empty if no company has been picked yet.
     */
    public JSONObject getParamProduct() {
        try {
            JSONObject parms = new JSONObject();
            parms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
            parms.put(Consts.COMPANY_ID, company_id);
            return parms;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * A new adapter is bound each time; ArrayAdapter shows each Product through its toString.
     */
    public void getProductList() {
        productAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, products);
        fragmentUsagesBinding.spinnerItem.setAdapter(productAdapter);
    }

    /**
     * Sends the date as the dd-MM-yyyy text shown in the field and the quantity as typed; the
     * measurement is not part of the request.
     */
    public void addUsages() {
        parms = new HashMap<>();
        parms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        parms.put(Consts.COMPANY_ID, company_id);
        parms.put(Consts.DATE, fragmentUsagesBinding.etDate.getText().toString());
        parms.put(Consts.PRO_PUB_ID, pro_pub_id);
        parms.put(Consts.QUANTITY, fragmentUsagesBinding.etQuantity.getText().toString());
        ProjectUtils.showProgressDialog(getActivity(), true, getString(R.string.please_wait));
        new HttpsRequest(Consts.USAGE, parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Whatever the result, success or failure, the dialog closes, the form is cleared
                // and the server message is shown.
                ProjectUtils.pauseProgressDialog();
                reset();
                ProjectUtils.showToast(getActivity(), msg);
            }
        });
    }
}
