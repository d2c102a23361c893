/*
 * Keeps app settings and objects in the app's default SharedPreferences through one shared
 * instance. getInstance must be called with a Context before any other method, because it fills
 * the static myPrefs and prefsEditor that every getter and setter uses. The primitive setters
 * write with commit(), which blocks until the value is stored, while the object and device setters
 * use apply(), which writes in the background. Getters supply per-key defaults, and the object
 * getters detect a missing key with a "defValue" sentinel and return a fresh object.
 */
package com.dorreria.restaurant.sharedprefrence;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.UserInfoDTO;

import java.lang.reflect.Type;

public class SharedPrefrence {

    public static final String IS_LOGIN = "isLogin";
    public static final String IS_FIRST_RUN = "isFirstRun";
    public static final String LAST_NAME = "lastName";
    public static final String FIRST_NAME = "firstName";
    public static final String NOTIFIOCATION_ENABLE = "notificationAlert";
    public static final String GET_PET_DETAIL = "getPetDetail";
    public static final String BREED_LIST = "breedList";
    public static final String GET_PET_GALLERY = "getPetGallery";
    public static final String BREED_TARGET = "breedNameWithTarget";
    public static final String VACCINATION_RECORD = "vaccinationRecord";
    public static final String PET_APPOINTMENTS_DETAIL = "petAppointments";
    public static final String GET_REJECTION_LIST = "getRejectionList";
    public static final String WEIGHT_LAST_RECORD = "weightManagement";
    public static final String NOTIFICATION_COUNT = "notificationCount";
    public static final String BODY_SCORE = "bodyScore";
    public static final String URI = "mediaUri";
    public static final String CALENDAR = "myCalendar";
    public static final String INSURANCE = "insurance";
    public static final String FORGOT_PASS_EMAIL = "forgotPassEmail";
    public static final String PASSWORD = "password";
    public static final String USER_EMAIL = "userEmail";
    public static final String IS_FORGOT_PASS_OK = "forgotPassResult";
    public static final String USER_DETAIL = "userDetails";
    public static final String NULL_VALUE = "null";
    public static final String ItemIndex = "0";
    public static String FAVOURITE = "favourite_list";
    /**
     * Static, so the single instance, the preferences and the editor are shared by every caller
     * and built from the Context first passed to getInstance.
     */
    public static SharedPrefrence myObj;
    public static SharedPreferences myPrefs;
    /**
     * One editor is reused by every setter; each setter commits or applies right after its put, so
     * no change is left pending between calls.
     */
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private SharedPrefrence() {
    }

    /**
     * Every key, CALENDAR included, reads as 0 when missing.
     */
    public long getLongValue(String key) {
        if (key.equals(CALENDAR)) {
            return myPrefs.getLong(key, 0);
        } else {
            return myPrefs.getLong(key, 0);
        }
    }

    public void setLongValue(String key, long value) {
        prefsEditor.putLong(key, value);
        prefsEditor.commit();
    }

    /**
     * Missing keys read as false, except NOTIFIOCATION_ENABLE, which reads as true so
     * notifications count as on until explicitly turned off.
     */
    public boolean getBooleanValue(String key) {
        if (key.equals(IS_LOGIN)) {
            return myPrefs.getBoolean(key, false);
        } else if (key.equals(NOTIFIOCATION_ENABLE)) {
            return myPrefs.getBoolean(key, true);
        } else {

            return myPrefs.getBoolean(key, false);
        }
    }

    public void setBooleanValue(String key, boolean value) {
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    /**
     * Removes only the entry for this key, not the whole store.
     */
    public void clearPreferences(String key) {
        prefsEditor.remove(key);
        prefsEditor.commit();
    }

    public int getIntValue(String key) {
        if (key.equals(NOTIFICATION_COUNT)) {
            return myPrefs.getInt(key, 0);
        } else {
            return myPrefs.getInt(key, 0);
        }
    }

    public void setIntValue(String key, int value) {
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

    /**
     * A missing IS_FIRST_RUN reads as "true"; USER_EMAIL, FORGOT_PASS_EMAIL, PASSWORD,
     * IS_FORGOT_PASS_OK and URI read as ""; any other missing key reads as the text "default", so
     * callers of those keys must compare against that text rather than test for an empty string.
     */
    public String getValue(String key) {
        if (key.equals(IS_FIRST_RUN)) {
            return myPrefs.getString(key, "true");
        } else if (key.equals(USER_EMAIL)) {
            return myPrefs.getString(key, "");
        }
        else if (key.equals(FORGOT_PASS_EMAIL)){
            return myPrefs.getString(key, "");
        }
        else if (key.equals(PASSWORD)){
            return myPrefs.getString(key, "");
        }
        else if (key.equals(IS_FORGOT_PASS_OK)){
            return myPrefs.getString(key, "");
        }
        else if (key.equals(URI)){
            return myPrefs.getString(key, "");
        } else {
            return myPrefs.getString(key, "default");
        }

    }

    public void setValue(String key, String value) {
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    /**
     * Builds the instance, preferences and editor on the first call only; later calls return the
     * same object and ignore their Context.
     */
    public static SharedPrefrence getInstance(Context context) {
        if (myObj == null) {
            myObj = new SharedPrefrence();
            myPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefsEditor = myPrefs.edit();
        }
        return myObj;
    }

    //save parent user info
    public void setParentUser(LoginDTO obj, String key) {
        // Gson turns the DTO into a JSON string, which is stored under key.
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        prefsEditor.putString(key, json);
        prefsEditor.apply();
    }

    //retrieve parent user info
    public LoginDTO getParentUser(String key) {
        // Probing with the "defValue" sentinel turns a missing key into an empty LoginDTO rather
        // than null; a stored value that is literally "defValue" is treated as missing too.
        if (myPrefs.getString(key, "defValue").equals("defValue")) {
            return new LoginDTO();
        } else {
            Gson gson = new Gson();
            String json = myPrefs.getString(key, "");
            // The anonymous TypeToken subclass captures LoginDTO as the type Gson should build
            // from the stored JSON.
            Type token = new TypeToken<LoginDTO>() {
            }.getType();
            return gson.fromJson(json, token);
        }
    }

    //save account info
    public void setUserInfo(UserInfoDTO obj, String key) {
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        prefsEditor.putString(key, json);
        prefsEditor.apply();
    }

    //retrieve account info
    public UserInfoDTO getUserInfo(String key) {
        // Same sentinel check as getParentUser: a missing key yields a fresh UserInfoDTO instead
        // of null.
        if (myPrefs.getString(key, "defValue").equals("defValue")) {
            return new UserInfoDTO();
        } else {
            Gson gson = new Gson();
            String json = myPrefs.getString(key, "");
            Type token = new TypeToken<UserInfoDTO>() {
            }.getType();
            return gson.fromJson(json, token);
        }
    }

    public void setDevice(BluetoothDevice obj, String key) {
        // Only the device's address is kept: a BluetoothDevice holds a binder token that Gson can
        // neither write nor read back.
        try {
            prefsEditor.putString(key, obj.getAddress());
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public BluetoothDevice getDevice(String key) {
        // A missing key returns null, so callers must check the result; otherwise the stored
        // address is turned back into a BluetoothDevice through the default adapter.
        if (myPrefs.getString(key, "defValue").equals("defValue")) {
            return null;
        } else {
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(myPrefs.getString(key, ""));
        }
    }
}
