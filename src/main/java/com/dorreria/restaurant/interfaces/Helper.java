/*
 * Receives each request's success flag, message and reply, with the reply null on failure.
 */
package com.dorreria.restaurant.interfaces;

import org.json.JSONObject;

public interface Helper {
     void backResponse(boolean result, String msg, JSONObject jObj);
}
