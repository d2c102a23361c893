/*
 * Signs a staff member in from a user-name and password form and opens a dashboard chosen by role.
 * A tap on the submit card runs login, which checks the user name, then the password, then
 * connectivity, and only then calls getLogin. getLogin posts the fields built by parms to the
 * login endpoint and stores the returned user in SharedPrefrence under Consts.LOGINDTO. It then
 * opens the operator dashboard for role "1" or the chef dashboard for role "2" and closes this
 * screen. A failed response shows the server message and keeps the form open.
 */
package com.dorreria.restaurant.ui.operator.activity.userauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.network.NetworkManager;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.chef.activity.ChefDashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.utils.CustomEditText;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {


    private String TAG = LoginActivity.class.getSimpleName();
    CardView submitBTN;
    CustomEditText etUserName, etPassword;

    Context mContext;
    SharedPrefrence sharedPrefrence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The activity is the context for the preferences store, the network check, toasts and the
        // request, so it is set before findUI and before any tap can reach login.
        mContext = this;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        findUI();
    }


    private void findUI() {
        etUserName = findViewById(R.id.etUserName);
        etPassword = findViewById(R.id.etPassword);

        submitBTN = findViewById(R.id.submitBTN);
        submitBTN.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit card is registered with this listener, so any other id falls through
        // with no effect.
        switch (v.getId()) {
            case R.id.submitBTN:
                login();
                break;
        }

    }

    private void login() {

        // The password is checked only after the user name passes, so at most one field shows an
        // error at a time, and no request is sent while either check fails.
        if (!validateName()) {
            return;
        }
        if (!validatePassword()) {
            return;
        }

        if (NetworkManager.isConnectToInternet(mContext)) {
            getLogin();
        } else {
            ProjectUtils.showToast(mContext, getString(R.string.internet_concation));
        }
    }

    public boolean validateName() {

        if (!ProjectUtils.isEditTextFilled(etUserName)) {
            etUserName.setError("Please Enter UserName");
            etUserName.requestFocus();
            return false;
        } else {
            etUserName.setError(null);
            etUserName.clearFocus();
        }
        return true;
    }


    public boolean validatePassword() {

        // The text is trimmed before it is compared, so a password of only spaces counts as empty.
        if (etPassword.getText().toString().trim().equalsIgnoreCase("")) {
            etPassword.setError(getString(R.string.password_val));
            etPassword.requestFocus();
            return false;
        } else {
            etPassword.setError(null);
            etPassword.clearFocus();
        }
        return true;
    }

    public void getLogin() {
        ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
        new HttpsRequest(Consts.LOGIN, parms(), mContext).stringPost(TAG, new Helper() {
            @Override
            public void backResponse(boolean flag, String msg, JSONObject response) {
                // The dialog is closed first on both success and failure, before any parsing or
                // navigation.
                ProjectUtils.pauseProgressDialog();
                if (flag) {
                    try {

                        Gson gson = new Gson();
                        // The user object comes from the "data" member of the response; a parse
                        // error goes to the catch below, which only prints the trace and leaves
                        // this screen open.
                        LoginDTO loginDTO = gson.fromJson(response.getJSONObject("data").toString(), LoginDTO.class);
                        // The user is saved before the role is checked, so a role other than "1"
                        // or "2" is stored but leaves the app on this screen.
                        sharedPrefrence.setParentUser(loginDTO, Consts.LOGINDTO);
                        if (loginDTO.getRole().equals("1")) {
                            Intent intent = new Intent(mContext, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        } else if (loginDTO.getRole().equals("2")) {
                            Intent intent = new Intent(mContext, ChefDashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ProjectUtils.showLong(mContext, msg);
                }
            }
        });
    }

    public HashMap<String, String> parms() {

        HashMap<String, String> parms = new HashMap<>();
        parms.put(Consts.USERNAME, ProjectUtils.getEditTextValue(etUserName));
        parms.put(Consts.PASSWORD, ProjectUtils.getEditTextValue(etPassword));
        // Only the user name is logged; the password stays out of the log
        Log.e("Login", "username=" + parms.get(Consts.USERNAME));
        return parms;
    }
}
