/*
 * Collects a customer's name, contact number and address in a form and saves it to the server as a
 * customer record. onCreate loads the stored login and the application-wide Globalstate, then
 * findUI wires the buttons and prefills the form. The get-data button looks up a customer by
 * country code and mobile number (CHECK_USER) and fills the form from the reply. Save checks every
 * field, posts them with the staff id (ADD_USER), stores the returned customer and number in
 * Globalstate, and closes the screen. Globalstate's last mobile number and user info are the state
 * this screen reads on open and writes back.
 */
package com.dorreria.restaurant.ui.operator.activity.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;
import com.dorreria.restaurant.Globalstate;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.UserInfoDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.cart.CartActivity;
import com.dorreria.restaurant.utils.CustomButton;
import com.dorreria.restaurant.utils.CustomEditText;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class AddressActivity extends AppCompatActivity implements View.OnClickListener {
    Context mContext;
    /**
     * Passed as the tag to every HttpsRequest.stringPost call made by this screen.
     */
    private String TAG = CartActivity.class.getSimpleName();
    ImageView ivBack, ivReset;
    SharedPrefrence sharedPrefrence;
    LoginDTO loginDTO;
    CustomEditText cetFullName;
    CustomEditText cetAreaName;
    CustomEditText cetBuildingName;
    CustomEditText cetFlatNo;
    CustomEditText cetFloorNo;
    CustomEditText cetContactNo;
    CustomEditText cetCity;
    CustomButton cbGetData;
    CustomTextViewBold ctvbSave, ctvbCancel;
    CountryCodePicker ccp;


    Globalstate globalstate;
    /**
     * Launch mode taken from the Consts.FLAG extra; it stays 0 when the extra is absent, and only
     * 1 causes the stored customer to be loaded into the form.
     */
    int flag=0;
    /**
     * The customer shown in the form, taken from Globalstate when flag is 1 or parsed from the
     * CHECK_USER or ADD_USER reply.
     */
    UserInfoDTO userInfoDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mContext = this;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        // Read once here; getUpdateParms sends its staff pub id with every save.
        loginDTO = sharedPrefrence.getParentUser(Consts.LOGINDTO);
        // The cast requires the application class to be Globalstate.
        globalstate = (Globalstate) getApplication();

        findUI();
    }

    private void findUI() {
        ccp=findViewById(R.id.ccp);
        cetContactNo = findViewById(R.id.cetContactNo);
        cetFullName = findViewById(R.id.cetFullName);
        cetAreaName = findViewById(R.id.cetAreaName);
        cetBuildingName = findViewById(R.id.cetBuildingName);
        cetFloorNo = findViewById(R.id.cetFloorNo);
        cetFlatNo = findViewById(R.id.cetFlatNo);
        cetCity = findViewById(R.id.cetCity);
        cbGetData = findViewById(R.id.cbGetData);
        ctvbSave = findViewById(R.id.ctvbSave);
        ctvbCancel = findViewById(R.id.ctvbCancel);
        ivBack = findViewById(R.id.ivBack);
        ivReset = findViewById(R.id.ivReset);
        cbGetData.setOnClickListener(this);
        ctvbSave.setOnClickListener(this);
        ctvbCancel.setOnClickListener(this);


        ivBack.setOnClickListener(this);
        ivReset.setOnClickListener(this);

        // Both branches put Globalstate's last mobile number into the contact field, so a number
        // entered earlier is already filled in when the screen opens again.
        if (globalstate.getLastMobileNo().equals("") )
        {
            if (globalstate.getLastMobileNo() !=null)
            {
                cetContactNo.setText(globalstate.getLastMobileNo());
            }

        }
        else
        {
            cetContactNo.setText(globalstate.getLastMobileNo());

        }
        if (getIntent().hasExtra(Consts.FLAG)){
            flag=getIntent().getIntExtra(Consts.FLAG,0);
            if (flag==1){
                userInfoDTO=globalstate.getUserInfoDTO();
                // The form is filled only when the stored record has a non-empty city; otherwise
                // the fields keep the prefilled contact number and nothing else.
                if (userInfoDTO.getCity() !=null && !userInfoDTO.getCity().equals("")){
                    setUserData();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbGetData:
                // A lookup needs only the contact number; the country code comes from the picker.
                if (!(validate(cetContactNo, "Mobile number"))) {
                    return;
                }
                checkUser();
                // Stored right after the request is sent and before any reply, so the number is
                // kept even when the lookup fails.
                globalstate.setLastMobileNo(cetContactNo.getText().toString().trim());

                break;
            case R.id.ctvbSave:
                // Fields are checked in this order, and the first empty one gets the error and
                // focus and ends the click, so later fields are not marked in the same pass.
                if (!(validate(cetContactNo, "Mobile Number"))) {
                    return;
                }
                if (!(validate(cetFullName, "Name"))) {
                    return;
                }
                if (!(validate(cetAreaName, "Area"))) {
                    return;
                }
                if (!(validate(cetBuildingName, "Building Name"))) {
                    return;
                }
                if (!(validate(cetFloorNo, "Floor Number"))) {
                    return;
                }
                if (!(validate(cetFlatNo, "Flat Number"))) {
                    return;
                }
                if (!(validate(cetCity, "City"))) {
                    return;
                }
                getUpdateUser();
                break;
            case R.id.ctvbCancel:

                finish();

                break;

            case R.id.ivBack:
                finish();
                break;
            case R.id.ivReset:
                setReset();
                break;


        }
    }

    /**
     * Returns false when ProjectUtils reports the field empty, shows "Please Enter " plus the
     * label on it and focuses it; otherwise it clears the error and focus. Example: an empty city
     * field with label "City" shows "Please Enter City".
     */
    public boolean validate(CustomEditText customEditText, String value) {
        if (!(ProjectUtils.isEditTextFilled(customEditText))) {
            customEditText.setError("Please Enter " + value);
            customEditText.requestFocus();
            return false;

        } else {
            customEditText.setError(null);
            customEditText.clearFocus();
            return true;
        }

    }
    /**
     * Shows a progress dialog and posts the country code and number; on success it shows the
     * server message, parses the "data" object into userInfoDTO and fills the form. On failure
     * only the dialog closes, and a parse error is printed with the form left unchanged.
     */
    public void checkUser() {
        ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
        new HttpsRequest(Consts.CHECK_USER, getUserParms(), mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    ProjectUtils.showLong(mContext, msg);
                    try {
                        userInfoDTO = new Gson().fromJson(response.getJSONObject("data").toString(), UserInfoDTO.class);
                       setUserData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Overwrites all seven fields, the contact number included, so userInfoDTO must be set before
     * this is called.
     */
    private void setUserData() {
        cetFullName.setText(userInfoDTO.getName());
        cetContactNo.setText(userInfoDTO.getMobile_no());
        cetAreaName.setText(userInfoDTO.getArea());
        cetBuildingName.setText(userInfoDTO.getBuilding_no());
        cetFloorNo.setText(userInfoDTO.getFloor_no());
        cetFlatNo.setText(userInfoDTO.getFlat_no());
        cetCity.setText(userInfoDTO.getCity());
    }

    /**
     * Clears the seven text fields only; the country picker and userInfoDTO are left as they were.
     */
    private void setReset() {
        cetFullName.setText("");
        cetContactNo.setText("");
        cetAreaName.setText("");
        cetBuildingName.setText("");
        cetFloorNo.setText("");
        cetFlatNo.setText("");
        cetCity.setText("");
    }

    public HashMap<String, String> getUserParms() {
        HashMap<String, String> map = new HashMap<>();
        // The int country code is joined with an empty string to turn it into a String value.
        map.put(Consts.COUNTRY_CODE, ccp.getSelectedCountryCode()+"");
        map.put(Consts.MOBILE_NO, ProjectUtils.getEditTextValue(cetContactNo));

        Log.e("update_json", map.toString());

        return map;
    }

    /**
     * On success, stores the returned customer and its number in Globalstate before finishing, so
     * the next screen opened with flag 1 sees the saved record; a failed reply shows the server
     * message and keeps the form open, and a parse error is printed and also keeps it open.
     */
    public void getUpdateUser() {
        ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
        new HttpsRequest(Consts.ADD_USER, getUpdateParms(), mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    ProjectUtils.showLong(mContext, msg);
                    try {
                       userInfoDTO = new Gson().fromJson(response.getJSONObject("data").toString(), UserInfoDTO.class);
                        globalstate.setLastMobileNo(userInfoDTO.getMobile_no());
                        globalstate.setUserInfoDTO(userInfoDTO);
                        finish();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }

    /**
     * The keys must match the server's field names, for example building_no and flat_no.
     */
    public HashMap<String, String> getUpdateParms() {
        HashMap<String, String> map = new HashMap<>();
        map.put(Consts.COUNTRY_CODE, ccp.getSelectedCountryCode()+"");
        map.put(Consts.MOBILE_NO, ProjectUtils.getEditTextValue(cetContactNo));
        // Adds the pub id of the staff member whose LoginDTO was stored at login.
        map.put(Consts.STAFF_PUB_ID, loginDTO.getStaff_pub_id());
        map.put(Consts.AREA, ProjectUtils.getEditTextValue(cetAreaName));
        map.put(Consts.BUILDING_NO, ProjectUtils.getEditTextValue(cetBuildingName));
        map.put(Consts.FLAT_NO, ProjectUtils.getEditTextValue(cetFlatNo));
        map.put(Consts.FLOOR_NO, ProjectUtils.getEditTextValue(cetFloorNo));
        map.put(Consts.CITY, ProjectUtils.getEditTextValue(cetCity));
        map.put(Consts.NAME, ProjectUtils.getEditTextValue(cetFullName));

        Log.e("update_json", map.toString());
        return map;
    }

}
