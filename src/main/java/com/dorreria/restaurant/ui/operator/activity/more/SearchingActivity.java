/*
 * Searches menu items by name while the user types. Each change to the SearchView text is stored
 * in strName and sends a POST to the filter endpoint with the staff pub id and that text. A reply
 * that still matches the current text is parsed into MenuDTO objects and shown in the RecyclerView
 * through a new AdapterSearchingList. The logged-in user is loaded in onCreate before findUI
 * attaches the listener, because building a request reads it.
 */
package com.dorreria.restaurant.ui.operator.activity.more;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.MenuDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.adapter.AdapterSearchingList;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchingActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView ivBack;
    Context mContext;
    SharedPrefrence sharedPrefrence;
    AdapterSearchingList adapterSearchingList;
    LoginDTO loginDTO;
    private ArrayList<MenuDTO> menuDTOList = new ArrayList<>();
    private String TAG = SearchingActivity.class.getSimpleName();
    private LinearLayoutManager layoutManager;
    SearchView svSearch;
    /**
     * The latest search text. getMenuJson sends it, and replies are checked against it.
     */
    String strName = "";
    RecyclerView rvSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searching);
        mContext = this;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        // Must be loaded before any search, because getMenuJson calls loginDTO.getStaff_pub_id().
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
        findUI();
    }

    private void findUI(){

        ivBack = findViewById(R.id.ivBack);
        svSearch = findViewById(R.id.svSearch);
        rvSearch = findViewById(R.id.rvSearch);
        ivBack.setOnClickListener(this);

        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves submission to the SearchView's default handling. Searches are
            // sent only from text changes.
            @Override
            public boolean onQueryTextSubmit(String s) {


                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                // Every keystroke stores the text and sends a new request. Responses can arrive
                // out of order; getMenu drops any reply to text that has since changed.
                strName = s;
                // Any exception while sending is swallowed, so a failed send leaves the list as it
                // was.
                try {
                    getMenu();
                }catch (Exception e){}

                return false;
            }
        });

    }

    public void getMenu() {
        // Captures the text at send time. For example, typing "pi" then "piz" sends two requests;
        // if the reply for "pi" arrives after strName has become "piz", the check below drops it.
        final String query = strName;
        new HttpsRequest(Consts.GET_FILLTER_DATA, getMenuJson(), mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject object) {
                if (!query.equals(strName)) {
                    return;
                }
                // The list is reset first, so a false flag or a parse failure shows an empty list
                // rather than the previous results.
                menuDTOList = new ArrayList<>();
                if (flag) {
                    ProjectUtils.showLong(mContext, msg);
                    try {
                        Type listType = new TypeToken<List<MenuDTO>>() {
                        }.getType();
                        // Expects a "data" JSON array of menu items. If it is missing, the catch
                        // shows the emptied list instead.
                        menuDTOList = new Gson().fromJson(object.getJSONArray("data").toString(), listType);

                        showFoodData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        showFoodData();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);

                    showFoodData();
                }
            }
        });
    }

    /**
     * Builds the form parameters from strName at call time and logs them at error level.
     */
    public HashMap<String, String> getMenuJson() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Consts.OPERATOR_PUB_ID,loginDTO.getStaff_pub_id());
        params.put(Consts.MENU_NAME, strName);
        Log.e("update_json", params.toString());
        return params;
    }


    /**
     * Each reply rebuilds both the layout manager and the adapter, rather than updating the
     * adapter already attached.
     */
    public void showFoodData() {

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvSearch.setLayoutManager(layoutManager);

        adapterSearchingList = new AdapterSearchingList(mContext, menuDTOList);
        rvSearch.setAdapter(adapterSearchingList);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.ivBack:
                finish();
                break;

        }
    }
}
