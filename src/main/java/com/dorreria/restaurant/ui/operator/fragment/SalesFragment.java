/*
 * Runs the operator's point-of-sale screen: a horizontal category list, a searchable product list
 * for one category, a walk-in, parcel or delivery choice, and a cart summary. On every resume it
 * requests the categories, whose reply loads the first category's menu. It also requests the cart,
 * whose reply sets the item count and the tax-inclusive total. The chosen order type lives in
 * orderType and is saved to shared preferences only when the cart screen is opened. Reset asks for
 * confirmation, clears the server cart, then reloads categories and cart.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.Globalstate;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.CartDTO;
import com.dorreria.restaurant.dto.CategoryDTO;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.MenuDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.cart.CartActivity;
import com.dorreria.restaurant.ui.operator.activity.order.AddressActivity;
import com.dorreria.restaurant.ui.operator.adapter.AdapterCategoryList;
import com.dorreria.restaurant.ui.operator.adapter.AdapterFoodList;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SalesFragment extends Fragment implements View.OnClickListener {

    View view;
    RecyclerView rvCategory, rvProduct;
    AdapterCategoryList adapterCategoryList;
    public int selectedposition = 0;
    AdapterFoodList adapterFoodList;
    CardView cvWalk, cvParcel, cvDelivary, cvCard,cvTotalPrice;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager layoutManagerProduct;
    /**
     * Holds the latest cart reply; replaced on every getCart response and checked by goCart to
     * decide whether the cart screen may open.
     */
    ArrayList<CartDTO> cartDTOlist = new ArrayList<>();
    CustomTextView tvCardcount;

    SharedPrefrence sharedPrefrence;
    LoginDTO loginDTO;
    SearchView svMenu;

    private ArrayList<MenuDTO> menuDTOList = new ArrayList<>();
    ArrayList<CategoryDTO> categoryList;
    private String TAG = SalesFragment.class.getSimpleName();
    CustomTextViewBold tvWalk, tvParcel, tvDelivary,tvTotalPrice;
    /**
     * findUI calls walkClick, so after the view is built this always holds "1", "2" (delivery) or
     * "3" (parcel).
     */
    String orderType = "";
    Globalstate globalstate;

    /**
     * Replaced with a new map by each getMenu call rather than cleared.
     */
    HashMap<String, String> parms = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sales, container, false);
        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
        // Read in findUI to decide whether to show the printer warning.
        globalstate = (Globalstate)getActivity().getApplication();

        findUI();

        return view;
    }

    private void findUI() {
        rvCategory = view.findViewById(R.id.rvCategory);
        rvProduct = view.findViewById(R.id.rvProduct);
        cvWalk = view.findViewById(R.id.cvWalk);
        cvParcel = view.findViewById(R.id.cvParcel);
        cvDelivary = view.findViewById(R.id.cvDelivary);
        tvCardcount = view.findViewById(R.id.tvCardcount);
        tvTotalPrice= view.findViewById(R.id.tvTotalPrice);
        cvTotalPrice= view.findViewById(R.id.cvTotalPrice);

        svMenu = view.findViewById(R.id.svMenu);

        tvWalk = view.findViewById(R.id.tvWalk);
        tvParcel = view.findViewById(R.id.tvParcel);
        tvDelivary = view.findViewById(R.id.tvDelivary);


        cvCard = view.findViewById(R.id.cvCard);

        cvWalk.setOnClickListener(this);
        cvParcel.setOnClickListener(this);
        cvDelivary.setOnClickListener(this);
        cvCard.setOnClickListener(this);
        cvTotalPrice.setOnClickListener(this);
        // The refresh icon is a static view on the dashboard activity. Every time this fragment's
        // view is created, the icon is rebound to this instance's reset.
        DashBoardActivity.ivRefreash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

        // Walk-in is selected by default whenever the view is built.
        walkClick();
        layoutManagerProduct = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvProduct.setLayoutManager(layoutManagerProduct);
        // Checked each time the view is created, so the warning can show again after navigating
        // back.
        if(!globalstate.isPrinterConnected){
            checkPrinterStaus();
        }
        cvDelivary.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the address screen and also selects delivery; returning false
                // leaves the gesture unconsumed.
                startActivity(new Intent(getActivity(), AddressActivity.class));
                delivaryClick();
                return false;
            }
        });



        svMenu.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // There is nothing to filter until the menu reply has built the adapter.
                if (adapterFoodList != null) {
                    adapterFoodList.filter(newText);
                }
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both reloads run on every resume, so the count and total reflect the server cart after
        // returning from another screen.
        getCategory();
        getCart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The cart icon and the total-price card both lead to the cart.
            case R.id.cvCard:
            case R.id.cvTotalPrice:
                goCart();
                break;

            case R.id.cvWalk:
                walkClick();
                break;

            case R.id.cvParcel:
                parcelClick();
                break;

            case R.id.cvDelivary:
                delivaryClick();

                break;
        }
    }

    private void goCart() {
        // The list is also empty after a failed cart reply, because getCart replaces the list
        // before checking the reply.
        if (cartDTOlist.size() > 0) {
            Intent intent = new Intent(getActivity(), CartActivity.class);
            // The order type is written just before the cart screen starts, so it records the
            // selection at that moment.
            sharedPrefrence.setValue(Consts.ORDER_TYPE,orderType);
            startActivity(intent);
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.card_empty_msg));
        }
    }

    private void delivaryClick() {
        // Each of the three selectors gives its own card the primary colour with white text and
        // sets the other two to the inverse, so exactly one card looks selected.
        cvWalk.setCardBackgroundColor(getResources().getColor(R.color.white));
        cvParcel.setCardBackgroundColor(getResources().getColor(R.color.white));
        cvDelivary.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));

        tvWalk.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvParcel.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvDelivary.setTextColor(getResources().getColor(R.color.white));
        orderType = "2";
    }

    private void parcelClick() {
        cvWalk.setCardBackgroundColor(getResources().getColor(R.color.white));
        cvParcel.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        cvDelivary.setCardBackgroundColor(getResources().getColor(R.color.white));

        tvWalk.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvParcel.setTextColor(getResources().getColor(R.color.white));
        tvDelivary.setTextColor(getResources().getColor(R.color.colorPrimary));
        orderType = "3";
    }

    private void walkClick() {
        cvWalk.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
        cvParcel.setCardBackgroundColor(getResources().getColor(R.color.white));
        cvDelivary.setCardBackgroundColor(getResources().getColor(R.color.white));

        tvWalk.setTextColor(getResources().getColor(R.color.white));
        tvParcel.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvDelivary.setTextColor(getResources().getColor(R.color.colorPrimary));
        orderType = "1";
    }


    public void getCategory() {
        new HttpsRequest(Consts.GET_CATEGORY, getParms(), getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        Type type = new TypeToken<List<CategoryDTO>>() {
                        }.getType();
                       // The data array is mapped onto the category list; the adapter receives
                       // this fragment along with the list.
                       categoryList = new Gson().fromJson(response.getJSONArray("data").toString(), type);

                        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                        rvCategory.setLayoutManager(layoutManager);
                        adapterCategoryList = new AdapterCategoryList(getActivity(), categoryList, SalesFragment.this);
                        rvCategory.setAdapter(adapterCategoryList);


                        // Only the first category's menu loads automatically. With no categories,
                        // no menu request is sent and the product list keeps what it showed
                        // before.
                        if(categoryList.size()>0){
                            getMenu(categoryList.get(0).getId());
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    /**
     * Sends the same content as getCartParms: only the staff id. The map is also written to the
     * error log.
     */
    public HashMap<String, String> getParms() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        Log.e("update_json", map.toString());
        return map;
    }

    public void getMenu(String categoryId) {
        // A fresh map per call, so a category id from an earlier call never carries over.
        parms = new HashMap<>();
        parms.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        parms.put(Consts.CAT_ID,categoryId);
        parms.put(Consts.ROLE,loginDTO.getRole());
        new HttpsRequest(Consts.GET_ALL_MENU, parms, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Cleared before branching, so on a failed reply showFoodData builds an adapter
                // over an empty list and empties the product view. On a parse exception the
                // adapter is not rebuilt and the old products stay on screen.
                menuDTOList = new ArrayList<>();
                if (flag) {
                    try {
                        Type type = new TypeToken<List<MenuDTO>>() {
                        }.getType();
                        menuDTOList = new Gson().fromJson(response.getJSONArray("data").toString(), type);
                        showFoodData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                    showFoodData();
                }
            }
        });
    }

    public void showFoodData() {
        // Built anew for each menu reply, which also gives the search listener something to
        // filter.
        adapterFoodList = new AdapterFoodList(getActivity(), menuDTOList, SalesFragment.this);
        rvProduct.setAdapter(adapterFoodList);
    }

    public void getCart() {
        new HttpsRequest(Consts.GET_MY_CART, getCartParms(), getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Cleared first, so goCart sees an empty cart whenever the latest reply failed.
                cartDTOlist = new ArrayList<>();
                if (flag) {
                    try {
                        Type type = new TypeToken<List<CartDTO>>() {
                        }.getType();
                        cartDTOlist = new Gson().fromJson(response.getJSONArray("data").toString(), type);

                      float total = 0;


                        float subtoal = 0;
                        for(int i = 0;i<cartDTOlist.size();i++){
                            // Quantity is turned into a string and parsed as a float, whatever
                            // type the DTO returns. A non-numeric price or quantity throws, and
                            // the catch leaves the count and total labels unchanged. Example:
                            // items priced "10" × 2 and "5" × 1 give a subtotal of 25.
                            subtoal += Float.parseFloat(cartDTOlist.get(i).getPrice()) *Float.parseFloat(String.valueOf(cartDTOlist.get(i).getQuantity()));
                        }

                        // tax rate of the first item applies to the whole cart
                        if(cartDTOlist.size()>0){
                            // Continuing the example, a first-item tax of "10" adds 10/100 × 25 =
                            // 2.5, so the total is 27.5. The label then reads the first item's
                            // currency type followed by 27.5.
                            total = total + (Float.parseFloat(cartDTOlist.get(0).getTax())/100 * subtoal) + subtoal ;
                        }


                        tvCardcount.setText(cartDTOlist.size() + "");
                        tvTotalPrice.setText(cartDTOlist.size() > 0 ? cartDTOlist.get(0).getCurrency_type() + " " + total : "0.0");

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A failed reply zeroes both labels, matching the empty list set above.
                    tvCardcount.setText("0");
                    tvTotalPrice.setText("0.0");
                }
            }
        });
    }

    public HashMap<String, String> getCartParms() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        Log.e("update_json", map.toString());
        return map;
    }

    public void removeALLCard() {
        // Uses stringPostJson with a JSONObject body, where the other requests use stringPost with
        // a map.
        new HttpsRequest(Consts.DELETE_CART, getRemoveJson(), getActivity()).stringPostJson(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                if (flag) {
                    try {
                        // Once the server clears the cart, categories (and through them the first
                        // menu) and the cart summary are reloaded.
                        getCategory();
                        getCart();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    public JSONObject getRemoveJson() {
        try {
            // JSONObject.put declares a checked JSONException. If it is thrown, an empty object is
            // returned instead and the request carries no staff id.
            JSONObject map = new JSONObject();
            map.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
            Log.e("update_json", map.toString());
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new JSONObject();
    }

    public void reset() {
        // Nothing is deleted unless the operator confirms; the negative button only dismisses the
        // dialog.
        new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.reset_msg))
                .setPositiveButton(getString(R.string.yes_dialog), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        removeALLCard();
                    }
                })
                .setNegativeButton(getString(R.string.no_dialog), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void checkPrinterStaus() {
        // Informational only: the single button dismisses the dialog and the connection flag is
        // not changed.
        new AlertDialog.Builder(getActivity())
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(getString(R.string.app_name))
                .setMessage("Printer is not connected. Please connect or configure printer from settings option.")
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
