/*
 * Drives LoginActivity with typed credentials. Operator credentials must finish the screen, start
 * DashBoardActivity and store a "logindto" parent user with staff id STF1. Chef credentials must
 * start ChefDashBoardActivity. Blank fields must get field errors, and a wrong password must give
 * a toast that leaves the screen open.
 */
package com.dorreria.restaurant;

import android.content.Intent;

import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.chef.activity.ChefDashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.userauth.LoginActivity;
import com.dorreria.restaurant.utils.CustomEditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    /**
     * Starts a fresh LoginActivity on each call, so no error from an earlier attempt carries over,
     * then fills both fields, taps submit and returns the screen for the checks.
     */
    private LoginActivity typeIn(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((CustomEditText) login.findViewById(R.id.etUserName)).setText(user);
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText(password);
        click(login, R.id.submitBTN);
        return login;
    }

    @Test
    public void operatorSignsInToTheDashboard() {
        LoginActivity login = typeIn("operator", "operator123");
        // Sign-in completes asynchronously, so the test waits for the screen to finish before it
        // reads the started intent.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashBoardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("STF1", SharedPrefrence.getInstance(login).getParentUser("logindto").getStaff_pub_id());
    }

    @Test
    public void chefSignsInToTheChefDashboard() {
        LoginActivity login = typeIn("chef", "chef123");
        waitFor(login::isFinishing);
        assertEquals(ChefDashBoardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAndBadCredentialsAreRefused() {
        // A user name of a single space counts as empty: the error is set even though the field
        // holds text.
        LoginActivity login = typeIn(" ", "x");
        assertEquals("Please Enter UserName", ((CustomEditText) login.findViewById(R.id.etUserName)).getError().toString());

        // With a user name present, that field must carry no error, and the empty password gets
        // the password_val string.
        login = typeIn("operator", "");
        assertNull(((CustomEditText) login.findViewById(R.id.etUserName)).getError());
        assertEquals(login.getString(R.string.password_val), ((CustomEditText) login.findViewById(R.id.etPassword)).getError().toString());

        login = typeIn("operator", "wrong");
        // A wrong password passes the field checks and is refused only after the request, by
        // toast; the screen must stay open.
        waitForToast("Invalid username or password");
        assertTrue(!login.isFinishing());
    }
}
