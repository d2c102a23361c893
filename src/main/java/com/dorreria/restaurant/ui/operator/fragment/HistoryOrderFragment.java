/*
 * Shows the operator's completed orders in a scrolling list, with an item count, a search box and
 * pull-to-refresh. onCreateView inflates the layout, loads the logged-in user from SharedPrefrence
 * and wires the widgets. Every onResume and every pull call updateUI, which requests the order
 * list when the device is online. The reply is parsed with Gson into pendingOrderDTOList and
 * handed to a new AdapterPendingOrderList, and the search box drives that adapter's filter as the
 * text changes.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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
import java.util.List;

import org.json.JSONObject;

public class HistoryOrderFragment extends Fragment {

    View view;
    SharedPrefrence sharedPrefrence;
    LoginDTO loginDTO;
    AdapterPendingOrderList adapterPendingOrderList;
    RecyclerView rvPending;
    CustomTextViewBold tvItemCount;
    private LinearLayoutManager layoutManager;
    ArrayList<PendingOrderDTO> pendingOrderDTOList = new ArrayList<>();
    /**
     * Used as the request tag and also passed to the adapter.
     */
    private String TAG = "HistoryOrderFragment";
    SwipeRefreshLayout swipe_refresh_layout;
    SearchView svSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pending_order, container, false);
        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        loginDTO = sharedPrefrence
                .getParentUser(Consts.LOGINDTO);
        findUI();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so orders changed elsewhere appear without a
        // pull.
        updateUI();
    }

    public void updateUI() {
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getOrder();
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.internet_concation));
            // When offline, the pull spinner is stopped here because no reply will arrive to stop
            // it.
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    private void findUI() {
        rvPending = view.findViewById(R.id.rvPending);
        tvItemCount = view.findViewById(R.id.tvItemCount);
        svSearch = view.findViewById(R.id.svSearch);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateUI();
            }
        });

        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the first successful load, adapterPendingOrderList is still null, so
                // filter throws and the empty catch ignores it; showData applies the typed text
                // later.
                try {
                    adapterPendingOrderList.filter(newText);
                } catch (Exception e) {

                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }
        });
    }


    public void getOrder() {
        ProjectUtils.showProgressDialog(getActivity(), true, getString(R.string.please_wait));
        // Posts getOrderJson as a JSON body; the reply callback hides the progress dialog and the
        // pull spinner whatever the outcome.
        new HttpsRequest(Consts.GET_PENDING_ODER, getOrderJson(), getActivity()).stringPostJson(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                swipe_refresh_layout.setRefreshing(false);
                // The field is emptied before parsing, so a reply that fails to parse or reports
                // failure leaves it empty; the list on screen keeps its old adapter because
                // showData runs only after a good parse.
                pendingOrderDTOList = new ArrayList<>();
                if (flag) {
                    ProjectUtils.pauseProgressDialog();
                    try {
                        Type listType = new TypeToken<List<PendingOrderDTO>>() {
                        }.getType();
                        pendingOrderDTOList = new Gson().fromJson(response.getJSONArray("data").toString(), listType);
                        tvItemCount.setVisibility(View.VISIBLE);
                        // Counts the full reply, not the filtered rows: three orders show 3, a
                        // space, then the item string, even while a search hides some of them.
                        tvItemCount.setText(pendingOrderDTOList.size() + " " + getString(R.string.item));
                        showData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the server's message is shown, and the count and the list keep
                    // what they showed before.
                    ProjectUtils.showLong(getActivity(), msg);
                }
            }
        });
    }

    public JSONObject getOrderJson() {
        try {
            JSONObject hashMap = new JSONObject();
            hashMap.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());
            hashMap.put(Consts.ROLE, loginDTO.getRole());
            hashMap.put(Consts.STATUS, Consts.COMPLETE_ORDER_STATUS);
            return hashMap;
        } catch (Exception e) {
            e.printStackTrace();
            // If building the body throws, an empty JSON object is posted and the request still
            // goes out.
            return new JSONObject();
        }
    }

    /**
     * Builds a fresh layout manager and adapter on each load rather than updating the existing
     * ones, so the scroll position resets after every refresh; any search text already typed is
     * applied to the fresh list.
     */
    private void showData() {
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvPending.setLayoutManager(layoutManager);
        adapterPendingOrderList = new AdapterPendingOrderList(getActivity(), pendingOrderDTOList, TAG, loginDTO.getRole());
        rvPending.setAdapter(adapterPendingOrderList);
        adapterPendingOrderList.filter(svSearch.getQuery().toString());
    }

}
