/*
 * Static helpers for the screens: one shared progress dialog, short and long toasts, trimmed
 * EditText text, and half-up rounding. showProgressDialog closes any dialog still held before it
 * shows a new one, so at most one is open at a time. pauseProgressDialog closes and forgets it,
 * and it is safe to call when none is shown.
 */
package com.dorreria.restaurant.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ProjectUtils {

    /**
     * The one progress dialog on screen, so that any caller can dismiss it.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context, boolean isCancelable, String message) {
        // Clears the previous dialog first, so opening a second one cannot leave the first
        // unreachable on screen.
        pauseProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(isCancelable);
        progressDialog.show();
    }

    public static void pauseProgressDialog() {
        // A failure to dismiss is only logged, and the field is cleared either way.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean isEditTextFilled(EditText text) {
        // Whitespace-only input counts as empty, because the value is trimmed first.
        return !getEditTextValue(text).isEmpty();
    }

    public static String getEditTextValue(EditText text) {
        return text.getText().toString().trim();
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(2.25f, 1) is 2.3.
     */
    public static float round(float value, int decimals) {
        // Going through Float.toString rounds the decimal text rather than the binary value.
        // round(1.005f, 2) gives 1.01, whereas the float's exact value, 1.00499999..., would round
        // to 1.0.
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }
}
