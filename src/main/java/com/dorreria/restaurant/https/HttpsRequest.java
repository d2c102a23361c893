/*
 * Sends requests to the web service through the AndroidNetworking library, joining Consts.BASE_URL
 * with an endpoint name, and reports each outcome to a Helper callback. A constructor sets the
 * endpoint and the payload. One of four methods then sends it: form fields by POST, a JSON body by
 * POST, a plain GET, or a multipart upload of files plus fields. Each reply is wrapped in a
 * JSONParser, and its RESULT and MESSAGE decide what reaches Helper.backResponse. Network failures
 * are reported as false with the library's error message.
 */
package com.dorreria.restaurant.https;

import android.content.Context;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.interfaces.Helper;
import com.dorreria.restaurant.jsonparser.JSONParser;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class HttpsRequest {

    /**
     * The endpoint name is appended to BASE_URL. Payload fields that the chosen constructor does
     * not set stay null.
     */
    private String match;
    private Context ctx;
    private Map<String, String> params;
    private Map<String, File> fileparams;
    private JSONObject jObject;

    /**
     * Pairs with stringPost, which sends params as form body fields.
     */
    public HttpsRequest(String match, Map<String, String> params, Context ctx) {
        this.match = match;
        this.params = params;
        this.ctx = ctx;
    }

    /**
     * Pairs with imagePost, which sends fileparams as multipart files and params as multipart
     * fields.
     */
    public HttpsRequest(String match, Map<String, String> params, Map<String, File> fileparams, Context ctx) {
        this.match = match;
        this.params = params;
        this.fileparams = fileparams;
        this.ctx = ctx;
    }

    /**
     * Takes no payload and pairs with stringGet.
     */
    public HttpsRequest(String match, Context ctx) {
        this.match = match;
        this.ctx = ctx;
    }

    /**
     * Pairs with stringPostJson, which sends jObject as the request body.
     */
    public HttpsRequest(String match, JSONObject jObject, Context ctx) {
        this.match = match;
        this.jObject = jObject;
        this.ctx = ctx;
    }

    /**
     * Posts jObject with a JSON content-type header, and logs the URL and the response body under
     * TAG.
     */
    public void stringPostJson(final String TAG, final Helper h) {
        Log.e(TAG, "--> url " + match);

        AndroidNetworking.post(Consts.BASE_URL + match)
                .addHeaders("Content-Type", "application/json")
                .addJSONObjectBody(jObject)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        Log.e(TAG, " response body --->" + jObj.toString());
                        JSONParser parser = new JSONParser(ctx, jObj);
                        // Only a true RESULT forwards the full reply. On false the caller gets the
                        // parser's message with a null object, so callers should read data only
                        // when result is true.
                        if (parser.RESULT) {
                            h.backResponse(parser.RESULT, parser.MESSAGE, jObj);
                        } else {
                            h.backResponse(parser.RESULT, parser.MESSAGE, null);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        // Calls ProjectUtils.pauseProgressDialog and logs the error body, then
                        // reports false with the library's error message and a null object.
                        ProjectUtils.pauseProgressDialog();
                        Log.e(TAG, " error body --->" + error.getErrorBody() + " error msg --->" + error.getMessage());
                        h.backResponse(false, error.getMessage(), null);

                    }
                });
    }

    public void stringPost(final String TAG, final Helper h) {

        // Sends params as form body fields. Unlike stringPostJson, it also calls
        // pauseProgressDialog on a successful reply before parsing.
        AndroidNetworking.post(Consts.BASE_URL + match)
                .addBodyParameter(params)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        ProjectUtils.pauseProgressDialog();
                        JSONParser parser = new JSONParser(ctx, jObj);
                        if (parser.RESULT) {
                            h.backResponse(parser.RESULT, parser.MESSAGE, jObj);
                        } else {
                            h.backResponse(parser.RESULT, parser.MESSAGE, null);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        ProjectUtils.pauseProgressDialog();
                        Log.e(TAG, " error body --->" + error.getErrorBody() + " error msg --->" + error.getMessage());
                        h.backResponse(false, error.getMessage(), null);

                    }
                });
    }

    public void stringGet(final String TAG, final Helper h) {


        // Sends a GET with no body and no added query, so any arguments must already be part of
        // match.
        AndroidNetworking.get(Consts.BASE_URL + match)
                .setTag("test")
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        ProjectUtils.pauseProgressDialog();
                        JSONParser parser = new JSONParser(ctx, jObj);
                        if (parser.RESULT) {
                            h.backResponse(parser.RESULT, parser.MESSAGE, jObj);
                        } else {
                            h.backResponse(parser.RESULT, parser.MESSAGE, null);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        ProjectUtils.pauseProgressDialog();
                        Log.e(TAG, " error body --->" + error.getErrorBody() + " error msg --->" + error.getMessage());
                        h.backResponse(false, error.getMessage(), null);

                    }
                });
    }

    public void imagePost(final String TAG, final Helper h) {


        // Uploads the files and the fields in one multipart request, at IMMEDIATE priority and
        // under its own tag.
        AndroidNetworking.upload(Consts.BASE_URL + match)
                .addMultipartFile(fileparams)
                .addMultipartParameter(params)
                .setTag("uploadTest")
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setUploadProgressListener(new UploadProgressListener() {
                    @Override
                    public void onProgress(long bytesUploaded, long totalBytes) {
                        // Logs progress as bytes sent against the total, for example 2048 of 8192;
                        // nothing else reads these values.
                        Log.e("Byte", bytesUploaded + "  !!! " + totalBytes);

                    }
                })
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jObj) {
                        ProjectUtils.pauseProgressDialog();
                        JSONParser parser = new JSONParser(ctx, jObj);
                        if (parser.RESULT) {
                            h.backResponse(parser.RESULT, parser.MESSAGE, jObj);
                        } else {
                            h.backResponse(parser.RESULT, parser.MESSAGE, null);
                        }

                    }

                    @Override
                    public void onError(ANError error) {
                        ProjectUtils.pauseProgressDialog();
                        Log.e(TAG, " error body --->" + error.getErrorBody() + " error msg --->" + error.getMessage());
                        h.backResponse(false, error.getMessage(), null);
                    }
                });
    }
}
