/*
 * Runs HttpsRequest against the in-test service in four forms: form post, JSON post, GET with the
 * query in the path, and multipart upload. Each call reports through a Helper, here a Reply that
 * records the flag, message, body and whether it ran on the main thread. await polls until the
 * flag is set. Tests check a success body for each form, a refusal that carries the service's
 * message and no body, and a 404 that reaches every form the same way.
 */
package com.dorreria.restaurant;

import com.dorreria.restaurant.https.HttpsRequest;
import com.dorreria.restaurant.interfaces.Helper;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class HttpsRequestTest extends AppTest {

    /**
     * What one request handed back to its Helper, and on which thread.
     */
    static class Reply implements Helper {
        /**
         * Boxed so that null means the Helper has not been called yet, which await relies on.
         */
        Boolean result;
        String message;
        JSONObject json;
        boolean onMainThread;

        @Override
        public void backResponse(boolean result, String msg, JSONObject jObj) {
            this.result = result;
            this.message = msg;
            this.json = jObj;
            // True when the callback runs on the main looper's thread.
            onMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper();
        }
    }

    private static Reply await(Reply reply) {
        waitFor(() -> reply.result != null);
        return reply;
    }

    /**
     * Pairs alternate key and value: form("a", "1", "b", "2") gives {a=1, b=2}. An odd count
     * throws on pairs[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void formJsonGetAndMultipartReachTheServiceAndComeBack() throws Exception {
        Reply login = new Reply();
        new HttpsRequest("login", form("username", "chef", "password", "chef123"), app()).stringPost("test", login);
        await(login);
        // Success must be delivered on the main thread.
        assertTrue(login.result && login.onMainThread);
        assertEquals("Ravi Kumar", login.json.getJSONObject("data").getString("name"));

        Reply companies = new Reply();
        new HttpsRequest("getCompanies", new JSONObject(form("operator_pub_id", "STF1")), app()).stringPostJson("test", companies);
        assertEquals(3, await(companies).json.getJSONArray("data").length());

        Reply categories = new Reply();
        new HttpsRequest("getCategory?operator_pub_id=STF1", app()).stringGet("test", categories);
        assertEquals("Starters", await(categories).json.getJSONArray("data").getJSONObject(0).getString("cat_name"));

        // A three-byte temp file is enough to send the request as multipart under the image key.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        Map<String, File> files = new HashMap<>();
        files.put("image", photo);
        Reply upload = new Reply();
        new HttpsRequest("checkUser", form("country_code", "91", "mobile_no", "9876543210"), files, app()).imagePost("test", upload);
        assertEquals("Kiran Shah", await(upload).json.getJSONObject("data").getString("name"));
    }

    @Test
    public void aRefusalReachesTheHelperWithItsMessageAndNoBody() {
        Reply reply = new Reply();
        new HttpsRequest("login", form("username", "chef", "password", "nope"), app()).stringPost("test", reply);
        await(reply);
        // A refusal sets the flag false, passes the service's message and leaves the body null.
        assertFalse(reply.result);
        assertEquals("Invalid username or password", reply.message);
        assertNull(reply.json);
    }

    @Test
    public void aServerErrorStatusReachesTheHelperOfEachKindOfRequest() {
        Reply form = new Reply(), json = new Reply(), get = new Reply(), upload = new Reply();
        new HttpsRequest("noSuchService", form("operator_pub_id", "STF1"), app()).stringPost("test", form);
        new HttpsRequest("noSuchService", new JSONObject(form("operator_pub_id", "STF1")), app()).stringPostJson("test", json);
        new HttpsRequest("noSuchService?operator_pub_id=STF1", app()).stringGet("test", get);
        // An empty file map still goes through the upload path.
        new HttpsRequest("noSuchService", form("operator_pub_id", "STF1"), new HashMap<>(), app()).imagePost("test", upload);
        // All four requests are sent before any is awaited, so they may finish in any order.
        for (Reply reply : new Reply[]{form, json, get, upload}) {
            await(reply);
            assertFalse(reply.result);
            assertEquals("HTTP 404", reply.message);
            assertNull(reply.json);
        }
    }
}
