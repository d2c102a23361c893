/*
 * Wraps a server reply, given either as a JSON string or as an already parsed JSONObject, and
 * reads its "status" and "message" fields into the public ERROR, MESSAGE and RESULT fields at
 * construction. The static helpers read a key from a JSONObject and fall back to an empty string,
 * object or array instead of throwing. MESSAGE is passed through Jsoup so any HTML markup in it
 * becomes plain text.
 */
package com.dorreria.restaurant.jsonparser;

import android.content.Context;

import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class JSONParser {

    public static String TAG_ERROR = "status";
    public static String TAG_MESSAGE = "message";
    public static String PIC_KEY = "profilepic";
    public String ERROR = "";
    public String MESSAGE = "";
    public boolean RESULT = false;
    String jsonObjResponse;
    public JSONObject jObj;
    public Context context;
    private SharedPrefrence sharedPrefrence;

    /**
     * If Response is not valid JSON, jObj is set to null and ERROR, MESSAGE and RESULT keep their
     * defaults of "", "" and false. Only a status of exactly "true" gives RESULT false here;
     * "false", "0" or a missing status (read as "") all give RESULT true.
     */
    public JSONParser(Context context, String Response) {
        this.context = context;
        this.jsonObjResponse = Response;
        this.sharedPrefrence = SharedPrefrence.getInstance(context);

        try {
            jObj = new JSONObject(Response);
            ERROR = getJsonString(jObj, JSONParser.TAG_ERROR);
            MESSAGE = html2text(getJsonString(jObj, JSONParser.TAG_MESSAGE));
            if (ERROR.equals("true")) {
                RESULT = false;
            } else {
                RESULT = true;
            }
        } catch (JSONException e) {
            jObj = null;
            e.printStackTrace();
        }
    }


    /**
     * This form expects status codes: "0" gives RESULT false and "1" gives RESULT true. Any other
     * status, including a missing one, leaves RESULT at false. Any exception raised here sets jObj
     * back to null.
     */
    public JSONParser(Context context, JSONObject obj) {
        try {
            this.context = context;
            this.jObj = obj;
            this.sharedPrefrence = SharedPrefrence.getInstance(context);

            ERROR = getJsonString(jObj, JSONParser.TAG_ERROR);
            MESSAGE = html2text(getJsonString(jObj, JSONParser.TAG_MESSAGE));
            if (ERROR.equals("0")) {
                RESULT = false;
            } else if (ERROR.equals("1")) {
                RESULT = true;
            }
        } catch (Exception e) {
            jObj = null;
            e.printStackTrace();
        }
    }

    /**
     * Parses the string as HTML and returns only its text content, e.g. "<b>Saved</b>" gives
     * "Saved".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * Only the exact lowercase "true" yields true; "True" or "1" yield false.
     */
    public static boolean getBoolean(String inputStr) {
        boolean output = false;
        if (inputStr.equals("true")) {
            output = true;
        } else {
            output = false;
        }
        return output;
    }

    /**
     * A missing or non-object key yields a new empty JSONObject, so callers can keep reading from
     * it without null checks.
     */
    public static JSONObject getJsonObject(JSONObject Obj, String Key) {
        JSONObject jObj;
        try {
            jObj = Obj.getJSONObject(Key);
        } catch (Exception e) {
            jObj = new JSONObject();
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * Returns "" when the key is missing, when the value is JSON null (which org.json reads as the
     * text "null"), or when it is the text "null" in any case, so callers test absence with
     * isEmpty() alone.
     */
    public static String getJsonString(JSONObject obj, String key) {
        String value = "";
        try {
            value = obj.getString(key);
            if (value != null) {
                if (value.equalsIgnoreCase("null") || value.equalsIgnoreCase("")) {
                    value = "";
                }
            } else {
                value = "";
            }

        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;

    }

    /**
     * On failure an empty array is returned, so a loop over the result runs zero times.
     */
    public static JSONArray getJsonArray(JSONObject obj, String key) {
        JSONArray arrayType = new JSONArray();
        try {
            arrayType = obj.getJSONArray(key);
        } catch (Exception e) {
            arrayType = new JSONArray();
            e.printStackTrace();
        }
        return arrayType;
    }
}
