/*
 * Pins small rules of shared helpers: how JSONParser sets RESULT and MESSAGE from a status field,
 * what SharedPrefrence returns for keys never written, and how ProjectUtils.round rounds. Each
 * case builds its own input.
 */
package com.dorreria.restaurant;

import com.dorreria.restaurant.jsonparser.JSONParser;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.utils.ProjectUtils;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTest {

    @Test
    public void jsonParserStatusRules() throws Exception {
        // From a JSONObject, status 1 succeeds and the message loses its HTML tags, while status 0
        // or a missing status fails.
        assertTrue(new JSONParser(app(), new JSONObject("{\"status\":1,\"message\":\"<b>Saved</b>\"}")).RESULT);
        assertEquals("Saved", new JSONParser(app(), new JSONObject("{\"status\":1,\"message\":\"<b>Saved</b>\"}")).MESSAGE);
        assertFalse(new JSONParser(app(), new JSONObject("{\"status\":0}")).RESULT);
        assertFalse(new JSONParser(app(), new JSONObject("{\"message\":\"x\"}")).RESULT);

        // The string constructor follows its own rules, pinned case by case; unparseable text
        // gives RESULT false and a null jObj.
        assertFalse(new JSONParser(app(), "{\"status\":\"true\"}").RESULT);
        assertTrue(new JSONParser(app(), "{\"status\":\"0\"}").RESULT);
        JSONParser broken = new JSONParser(app(), "not json");
        assertFalse(broken.RESULT);
        assertNull(broken.jObj);
        // A JSON null reads back as an empty string.
        assertEquals("", JSONParser.getJsonString(new JSONObject("{\"a\":null}"), "a"));
    }

    @Test
    public void sharedPrefrenceDefaults() {
        SharedPrefrence prefs = SharedPrefrence.getInstance(app());
        // Unwritten keys fall back per key to "true", "", "default", true or false; stored objects
        // come back empty, and a missing device reads as null.
        assertEquals("true", prefs.getValue(SharedPrefrence.IS_FIRST_RUN));
        assertEquals("", prefs.getValue(SharedPrefrence.USER_EMAIL));
        assertEquals("default", prefs.getValue("order_type"));
        assertTrue(prefs.getBooleanValue(SharedPrefrence.NOTIFIOCATION_ENABLE));
        assertFalse(prefs.getBooleanValue(SharedPrefrence.IS_LOGIN));
        assertNull(prefs.getParentUser("logindto").getStaff_pub_id());
        assertEquals("", prefs.getUserInfo("user_info_dto").getFlat_no());
        assertNull(prefs.getDevice("bluetooth_device"));
    }

    @Test
    public void roundingKeepsOneDecimalHalfUp() {
        // 2.25 rounds up to 2.3 at one decimal, and 409.54 rounds down to 409.5.
        assertEquals(2.3f, ProjectUtils.round(2.25f, 1), 0f);
        assertEquals(409.5f, ProjectUtils.round(409.54f, 1), 0f);
    }
}
