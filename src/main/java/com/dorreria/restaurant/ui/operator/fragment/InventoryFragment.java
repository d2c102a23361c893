/*
 * Lets an operator record a stock entry by picking a company, a supplier, a product with its
 * measurement, a date and a quantity, then sending it. Suppliers load once in onCreateView and
 * companies load on every onResume. Choosing a company in the dialog clears the product choice and
 * loads that company's products into the product dropdown. Dropdown clicks and the dialog store
 * the chosen public ids in fields; clickUpdate checks them in a fixed order, and addInventory
 * posts them with the date and quantity texts. Each server reply is parsed with Gson from its data
 * array.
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
import com.dorreria.restaurant.databinding.FragmentInventoryBinding;
import com.dorreria.restaurant.dto.CompanyDTO;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.Measurement;
import com.dorreria.restaurant.dto.Product;
import com.dorreria.restaurant.dto.Supplier;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.network.NetworkManager;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.adapter.CompanyName_Adapter;
import com.dorreria.restaurant.utils.CustomEditText;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class InventoryFragment extends Fragment implements View.OnClickListener {

    FragmentInventoryBinding binding;
    View view;
    SharedPrefrence sharedPrefrence;
    LoginDTO loginDTO;

    private String TAG = "InventoryFragment";
    /**
     * Replaced whole by each supplier reply; its order matches suppliersString index for index,
     * which the supplier click relies on.
     */
    ArrayList<Supplier> suppliers = new ArrayList<>();
    ArrayList<Product> products = new ArrayList<>();
    ArrayList<Measurement> measurements = new ArrayList<>();
    ArrayAdapter<String> supplierAdapter, meaAdapter;
    ArrayAdapter<Product> productAdapter;
    ArrayList<String> meaString = new ArrayList<>();
    ArrayList<String> suppliersString = new ArrayList<>();
    ArrayList<String> productsString = new ArrayList<>();
    /**
     * The chosen ids stay null until picked, and clickUpdate refuses to send while the supplier,
     * measurement or product id is null. quantity holds the product's current stock text, not the
     * amount typed in.
     */
    String sup_pub_id, meas_pub_id, pro_pub_id, quantity;
    /**
     * Holds the last picked date so the picker reopens on it; it starts at the time the fragment
     * was created.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Empty until a company is picked in the dialog; getParamProduct and getAddInventoryParam send
     * whatever it holds.
     */
    String company_id = "";
    String companyname = "";
    /**
     * Null until the first getCompany reply arrives; each later reply replaces it, with an empty
     * list when a reply fails.
     */
    ArrayList<CompanyDTO> companylist;

    CustomEditText etCompanyName;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_inventory, container, false);
        view = binding.getRoot();
        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        loginDTO = sharedPrefrence
                .getParentUser(Consts.LOGINDTO);
        // Suppliers are fetched once per view creation, while companies are fetched in onResume.
        getSupplier();
        uiElements();
        return view;
    }

    public void uiElements() {
        binding.etDate.setOnClickListener(this);
        binding.etCompanyName.setOnClickListener(this);
        binding.ctvbUpdate.setOnClickListener(this);
        // If two suppliers share a name, indexOf finds the first, so picking either one stores the
        // first supplier's id.
        binding.spinnerSuplier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the clicked name in suppliersString, which lines up with suppliers, so a
                // filtered dropdown still maps to the right supplier.
                sup_pub_id = suppliers.get(suppliersString.indexOf(adapterView.getItemAtPosition(i))).getSup_pub_id();
            }
        });
        binding.spinnerItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked product comes from the dropdown itself; picking it also sets the
                // measurement id, so the measurement is never chosen separately.
                Product product = (Product) adapterView.getItemAtPosition(i);
                pro_pub_id = product.getPro_pub_id();
                meas_pub_id = product.getMeas_pub_id();
                quantity = product.getQuantity();
                String meas_title = product.getMeas_title();
                binding.spinnerMeasurement.setText(meas_title);
                // Shows the product's reported stock as the current_quantity string with the
                // quantity appended, for example that label followed by 12.
                binding.etOldQuantity.setText(getString(R.string.current_quantity) + quantity);
            }
        });
    }


    public void getSupplier() {
        // Sends only the operator id as form parameters; on success the supplier names are rebuilt
        // into the supplier dropdown.
        new HttpsRequest(Consts.GET_SUPPLIER, getParam(), getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        Type listType = new TypeToken<List<Supplier>>() {
                        }.getType();
                        suppliers = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        // If data is missing or malformed, the exception is printed before
                        // suppliers is reassigned, so the previous suppliers stay.
                        getSupplierList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    public HashMap<String, String> getParam() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        return hashMap;
    }


    public HashMap<String, String> getParamProduct() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        // company_id is read at call time, so the company dialog sets it before it calls
        // getProduct.
        hashMap.put(Consts.COMPANY_ID, company_id);
        return hashMap;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Companies reload on each resume so the dialog lists current ones; when offline,
        // companylist keeps the last reply or stays null.
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getCompany();
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.internet_concation));
        }
    }

    public void getProduct() {
        new HttpsRequest(Consts.GET_PRODUCTS_BY_COMPANY, getParamProduct(), getActivity()).stringPost(TAG, new Helper() {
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
                        // If this parse throws, products stays empty and the dropdown stays
                        // cleared.
                        products = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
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


    public void getSupplierList() {
        suppliersString.clear();
        // Built in the same order as suppliers, so a name's index is also its supplier's index.
        for (int i = 0; i < suppliers.size(); i++) {
            suppliersString.add(i, suppliers.get(i).getName());
        }
        // A new adapter on every reply replaces the dropdown's contents in full.
        supplierAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, suppliersString);
        binding.spinnerSuplier.setAdapter(supplierAdapter);
    }

    public void getProductList() {
        // ArrayAdapter shows each Product through its toString, and the click handler gets the
        // Product object back from the dropdown.
        productAdapter = new ArrayAdapter<Product>(getActivity(), android.R.layout.simple_dropdown_item_1line, products);
        binding.spinnerItem.setAdapter(productAdapter);
    }

    public void addInventory() {
        ProjectUtils.showProgressDialog(getActivity(), true, getString(R.string.please_wait));
        new HttpsRequest(Consts.ADD_INVENTORY, getAddInventoryParam(), getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The server message is shown on success and on failure alike; the form keeps its
                // values, so the same entry can be sent again.
                ProjectUtils.pauseProgressDialog();

                ProjectUtils.showToast(getActivity(), msg);
            }
        });
    }

    public HashMap<String, String> getAddInventoryParam() {
        // clickUpdate calls addInventory only after the supplier, measurement and product ids are
        // set, so none of them is null when this is reached that way.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        hashMap.put(Consts.COMPANY_ID, company_id);
        hashMap.put(Consts.SUP_PUB_ID, sup_pub_id);
        // The date goes as the picker's dd-MM-yyyy text and the quantity goes exactly as typed,
        // with no parsing on this side.
        hashMap.put(Consts.INV_DATE, binding.etDate.getText().toString());
        hashMap.put(Consts.MEAS_PUB_ID, meas_pub_id);
        hashMap.put(Consts.PRO_PUB_ID, pro_pub_id);
        hashMap.put(Consts.QUANTITY, binding.etQuantity.getText().toString());
        return hashMap;
    }

    @Override
    public void onClick(View v) {
        // Only the date field, the company field and the update button register this fragment as
        // their click listener.
        switch (v.getId()) {
            case R.id.etDate:
                clickEDate();
                break;
            case R.id.ctvbUpdate:
                clickUpdate();
                break;
            case R.id.etCompanyName:
                companynameDialog();
                break;
        }
    }

    /**
     * Checks run in the order supplier, date, measurement, product, quantity, company, and only
     * the first gap is reported. Picking a product sets both its id and its measurement id, so an
     * operator who chose no product sees the measurement message, not the product one.
     */
    public void clickUpdate() {
        if (sup_pub_id != null) {
            if (ProjectUtils.isEditTextFilled(binding.etDate)) {
                if (meas_pub_id != null) {
                    if (pro_pub_id != null) {
                        if (ProjectUtils.isEditTextFilled(binding.etQuantity)) {
                            if (ProjectUtils.isEditTextFilled(binding.etCompanyName)) {
                                addInventory();
                            } else {
                                ProjectUtils.showToast(getActivity(), getString(R.string.select_company_name_msg));
                            }
                        } else {
                            ProjectUtils.showToast(getActivity(), getString(R.string.please_product_quantity_msg));
                        }
                    } else {
                        ProjectUtils.showToast(getActivity(), getString(R.string.please_select_product_msg));
                    }
                } else {
                    ProjectUtils.showToast(getActivity(), getString(R.string.please_select_measurement_msg));
                }
            } else {
                ProjectUtils.showToast(getActivity(), getString(R.string.please_selecte_date_msg));
            }
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.please_select_supplier));
        }
    }

    public void clickEDate() {
        // Opens on the last picked date, or at first on the fragment's creation date; the choice
        // comes back through date.
        new DatePickerDialog(
                getActivity(),
                date,
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // DatePicker months start at 0, as Calendar's do, so they are stored as given; day 5
            // with monthOfYear 2 formats as 05-03 followed by the four-digit year.
            String myFormat = "dd-MM-yyyy";
            // A fixed locale keeps the output independent of the device's language settings.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            binding.etDate.setText(sdf.format(myCalendar.getTime()));
        }

    };


    /*Function to show CompanyName */
    public void companynameDialog() {
        try {
            // A new dialog is built on each tap, and it lists companylist as the last getCompany
            // reply left it.
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.categorylistdialog);
            ListView listView = dialog.findViewById(R.id.RVcategorylist);
            CustomTextViewBold headerTV = dialog
                    .findViewById(R.id.ctvbHeader);
            dialog.show();
            headerTV.setText(R.string.company_name);
            CompanyName_Adapter companyAdapter = new CompanyName_Adapter(getActivity(), companylist);
            listView.setAdapter(companyAdapter);
            listView.setTextFilterEnabled(true);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try {
                        // The position indexes companylist directly because the adapter shows that
                        // same list in the same order.
                        companyname = companylist.get(position).getCom_name();
                        company_id = companylist.get(position).getId();
                        dialog.dismiss();

                        binding.etCompanyName.setText(companyname);
                        // A new company invalidates the product and measurement shown, so their
                        // text and ids are cleared before that company's products are loaded.
                        binding.spinnerItem.setText("");
                        binding.spinnerMeasurement.setText("");
                        pro_pub_id = null;
                        meas_pub_id = null;
                        getProduct();
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilt on each getCompany call, and it holds only the operator id.
     */
    HashMap<String, String> companyParms;

    /*Get list of all CompanyName */
    public void getCompany() {
        companyParms = new HashMap<>();
        companyParms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        // Unlike the supplier and product requests, this one sends its parameters as a JSON body.
        new HttpsRequest(Consts.GET_COMPANIES, new JSONObject(companyParms), getActivity()).stringPostJson(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Starting from an empty list means a failed reply leaves the dialog with no
                // companies rather than the previous ones.
                companylist = new ArrayList<>();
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


}
