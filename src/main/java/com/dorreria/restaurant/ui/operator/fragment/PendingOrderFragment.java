/*
 * Loads the logged-in operator's pending orders from the server and shows them in a searchable,
 * pull-to-refresh list. Each resume or swipe goes through updateUI, which checks connectivity
 * before getOrder posts the operator id, role and pending status. The response callback replaces
 * pendingOrderDTOList, updates the item count and calls showData to rebuild the adapter. The
 * search box filters through that adapter, so it has no effect until the first load has finished.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.PendingOrderDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.network.NetworkManager;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.adapter.AdapterPendingOrderList;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PendingOrderFragment extends Fragment {
    View view;
    SharedPrefrence sharedPrefrence;
    SearchView svSearch;
    LoginDTO loginDTO;
    RecyclerView rvPending;
    CustomTextViewBold tvItemCount;
    /**
     * Replaced with a new list on every response rather than cleared, so the adapter built in
     * showData always holds the latest list object.
     */
    ArrayList<PendingOrderDTO> pendingOrderDTOList = new ArrayList<>();
    private String TAG = "PendingOrderFragment";
    /**
     * Stays null until the first response reaches showData, which is why the search listener
     * guards its call.
     */
    AdapterPendingOrderList adapterPendingOrderList;
    private LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipe_refresh_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending_order, container, false);
        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        // Read once per view creation; getOrderJson and showData both dereference it, so it must
        // be set before any load starts.
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
        findUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("-->", "onResume");
        // Reloading here refreshes the list each time the fragment comes back to the foreground,
        // not only on first display.
        updateUI();
    }


    private void findUI() {
        rvPending = view.findViewById(R.id.rvPending);
        tvItemCount = view.findViewById(R.id.tvItemCount);
        svSearch = view.findViewById(R.id.svSearch);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh takes the same path as onResume, including the offline check.
                updateUI();
            }
        });

        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String keyword) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // Typing before the first load reaches a null adapter; the exception is
                    // swallowed, and showData later applies whatever query is in the box.
                    adapterPendingOrderList.filter(newText);
                } catch (Exception e) {
                }
                return false;
            }
        });

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPending.setLayoutManager(layoutManager);
    }

    /**
     * When offline only a toast is shown, and a swipe refresh's spinner is stopped.
     */
    public void updateUI() {
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getOrder();
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.internet_concation));
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    public void getOrder() {
        // The dialog is closed only in the response callback; the offline branch of updateUI never
        // opens it.
        ProjectUtils.showProgressDialog(getActivity(), true, "Please Wait!!");
        new HttpsRequest(Consts.GET_PENDING_ODER, getOrderJson(), getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                // Stopped on every response, whether or not the load was started by a swipe.
                swipe_refresh_layout.setRefreshing(false);
                // Reset first so that a failed request leaves an empty list, and the count then
                // reads 0 followed by the item label.
                pendingOrderDTOList = new ArrayList<>();
                if (flag) {
                    try {
                        // A TypeToken is needed because the generic element type of List is erased
                        // at runtime and Gson could not otherwise build PendingOrderDTO objects.
                        Type listType = new TypeToken<List<PendingOrderDTO>>() {
                        }.getType();
                        pendingOrderDTOList = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        tvItemCount.setVisibility(View.VISIBLE);
                        tvItemCount.setText(pendingOrderDTOList.size() + " " + getString(R.string.item));
                        showData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(getActivity(), msg);
                    tvItemCount.setText(pendingOrderDTOList.size() + " " + getString(R.string.item));
                    // Rebuilding with the empty list clears rows left over from an earlier
                    // successful load.
                    showData();
                }
            }
        });
    }

    /**
     * Request parameters: the operator's public id, their role, and the constant that selects
     * pending orders.
     */
    public HashMap<String, String> getOrderJson() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
        hashMap.put(Consts.ROLE, loginDTO.getRole());
        hashMap.put(Consts.STATUS, Consts.PENDING_ORDER_STATUS);

        Log.e("update_json", hashMap.toString());
        return hashMap;
    }

    /**
     * A new adapter is built on each load, and any search text already typed is applied to the
     * fresh list.
     */
    private void showData() {
        adapterPendingOrderList = new AdapterPendingOrderList(getActivity(), pendingOrderDTOList, TAG, loginDTO.getRole());
        rvPending.setAdapter(adapterPendingOrderList);
        adapterPendingOrderList.filter(svSearch.getQuery().toString());
    }
}
