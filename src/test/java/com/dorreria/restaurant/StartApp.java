package com.dorreria.restaurant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorreria.restaurant.ui.operator.activity.userauth.LoginActivity;

import org.junit.Test;

/**
 * Starts the app as its host does: the stand-in web service, then the launcher activity under
 * Robolectric, and prints the texts that the screen shows. Run by the README's start command.
 */
public class StartApp extends AppTest {

    @Test
    public void launch() {
        LoginActivity login = start(LoginActivity.class);
        System.out.println("Stand-in web service at http://127.0.0.1:" + service.getPort() + "/WebService/");
        System.out.println(login.getClass().getSimpleName() + " shows:");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets; a null hint prints as "[null]".
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
