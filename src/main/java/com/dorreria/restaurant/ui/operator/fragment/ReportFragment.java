/*
 * Shows an operator's sales and purchase totals from the server, optionally narrowed to a picked
 * date range. When the view is created, the logged-in staff id goes into a request map held as a
 * field, and a report request is sent at once. Two date pickers later add start and end timestamps
 * to that same map, and the search button resends it. The reply's data object is mapped with Gson
 * onto Report and written into six labels. The map and one Calendar are shared by every picker and
 * request for the life of the fragment.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.app.DatePickerDialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.google.gson.Gson;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.databinding.FragmentReportBinding;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.Report;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.network.NetworkManager;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class ReportFragment extends Fragment implements View.OnClickListener {

    View view;
    FragmentReportBinding binding;
    private String TAG = ReportFragment.class.getSimpleName();

    SharedPrefrence sharedPrefrence;
    LoginDTO loginDTO;

    /**
     * Shared by both pickers, so each dialog opens on the date last picked in either one. Only
     * year, month and day are ever set, so the stored timestamp keeps the time of day at which the
     * fragment was created.
     */
    final Calendar myCalendar = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_report, container, false);
        view = binding.getRoot();

        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);

        // params is initialised as a field, so it already exists here. The staff id put in now
        // stays in every later request, alongside any dates picked since.
        params.put(Consts.OPERATOR_PUB_ID, loginDTO.getStaff_pub_id());

        uiElements();
        return view;
    }


    public void uiElements() {
        binding.searchDate.setOnClickListener(this);
        binding.etTo.setOnClickListener(this);
        binding.etFrom.setOnClickListener(this);

        // Loads the unfiltered totals right away, since params holds only the staff id at this
        // point.
        getReportData();
    }

    @Override
    public void onClick(View v) {
        // The etTo field drives the start date and etFrom the end date; each picker writes its
        // text back into the field that opened it.
        switch (v.getId()) {
            case R.id.etTo:
                clickStartDate();
                break;
            case R.id.etFrom:
                clickEndDate();
                break;
            case R.id.searchDate:
                clickSearch();
                break;
        }
    }

    public void clickSearch() {

        // The search is blocked only when both fields are empty; with one date picked, the request
        // goes out with just that bound. Dates picked for an earlier search stay in params.
        if (binding.etTo.getText().toString().isEmpty() && binding.etFrom.getText().toString().isEmpty()) {
            ProjectUtils.showToast(getActivity(), getString(R.string.report_date_msg));
        } else {
            getReportData();
        }
    }

    public void getReportData() {
        if (NetworkManager.isConnectToInternet(getActivity())) {
            getReport();
        } else {
            ProjectUtils.showToast(getActivity(), getString(R.string.internet_concation));
        }
    }

    public void getReport() {
        ProjectUtils.showProgressDialog(getActivity(), true, getString(R.string.please_wait));
        new HttpsRequest(Consts.TOTAL_SALE_PURCHASE, params, getActivity()).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // Dismissed before branching, so neither a failure message nor a parse exception
                // leaves the dialog showing.
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {
                        Gson gson = new Gson();
                        // The report is an object under data. If it is missing or fails to map,
                        // the exception is only printed and the labels keep their previous text.
                        Report report = gson.fromJson(response.getJSONObject("data").toString(), Report.class);
                        showData(report);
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
     * Request body for every report call: the staff id, plus whichever START_DATE and END_DATE
     * were last picked, as epoch-millisecond strings.
     */
    private HashMap<String, String> params = new HashMap<>();

    DatePickerDialog.OnDateSetListener stDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // monthOfYear is zero-based, so it is shifted by one for display (0 shows as 1). The
            // value sent to the server is the Calendar's millisecond timestamp, not this text.
            binding.etTo.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            long date = myCalendar.getTimeInMillis();
            params.put(Consts.START_DATE, "" + date);

        }

    };

    DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Mirrors the start listener but writes END_DATE. It moves the shared Calendar too, so
            // the next start picker opens on this date.
            binding.etFrom.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            long date = myCalendar.getTimeInMillis();
            params.put(Consts.END_DATE, "" + date);

        }

    };

    public void clickStartDate() {

        new DatePickerDialog(getActivity(), stDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();

    }

    public void clickEndDate() {
        new DatePickerDialog(getActivity(), endDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }


    private void showData(Report report) {
        // Each total is shown as the currency string, a space, then the value exactly as the
        // server sent it, with no number formatting.
        binding.ctvbDateTotalSale.setText(getString(R.string.Rs) +" "+ report.getTotal_sale_date());
        binding.ctvbDateTotalPurchase.setText(getString(R.string.Rs) +" "+ report.getTotal_purchase_date());
        binding.ctvbTotalSale.setText(getString(R.string.Rs) +" "+ report.getTotal_sale());
        binding.ctvbTotalPurchase.setText(getString(R.string.Rs) +" "+ report.getTotal_purchase());
        binding.ctvbTodaySale.setText(getString(R.string.Rs) +" "+ report.getToday_sale());
        binding.ctvbTodayTotalPurchase.setText(getString(R.string.Rs) +" "+ report.getToday_purchase());
    }


}
