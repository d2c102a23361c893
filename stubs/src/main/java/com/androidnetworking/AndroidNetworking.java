/*
 * Stand-in for the networking library com.androidnetworking (Fast Android Networking), which is not
 * served from any registry reachable here. It offers only the calls that HttpsRequest makes and
 * hands the work to OkHttp.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    /**
     * A POST with a form or a JSON body.
     */
    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder(url, ANRequest.POST);
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder(url, ANRequest.GET);
    }

    /**
     * A multipart POST of files and fields.
     */
    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder(url, ANRequest.UPLOAD);
    }
}
