/*
 * Stand-in for com.androidnetworking.error.ANError (see AndroidNetworking): a failed request, with
 * the body that the server answered when there was one.
 */
package com.androidnetworking.error;

/**
 * Unlike AndroidNetworking's ANError, this has no getErrorCode or getErrorDetail.
 */
public class ANError extends Exception {

    private final String errorBody;

    public ANError(String message, String errorBody, Throwable cause) {
        super(message, cause);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
