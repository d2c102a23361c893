/*
 * Base class for Robolectric tests that share one RestaurantService for the whole JVM, reached
 * through the HTTP proxy system properties. startService makes it once, and before each test it
 * resets the service's data and clears the app's static preferences object and progress dialog.
 * The helpers sign a staff member in through the preferences, start activities, and run the main
 * looper until a condition holds. They also read views, toasts and dialogs, read or change the
 * service's tables, post to it directly, and drive the Bluetooth printer link through
 * Robolectric's shadows.
 */
package com.dorreria.restaurant;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.utils.ProjectUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.RestaurantService;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one stand-in web service for the JVM, reached through the proxy settings
 * as the app's requests go out, with its state loaded afresh and the app's statics cleared before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static, so every test class and instance shares the one service made by the first test.
     */
    protected static RestaurantService service;

    @Before
    public void startService() throws Exception {
        if (service == null) {
            service = new RestaurantService(0);
            // Set only once. HTTP clients that use the default proxy selector then send every
            // plain-HTTP request to this port, whatever host the URL names.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        }
        // Runs before every test, so rows written by one test are not seen by the next.
        service.reset();
        // Drops the SharedPrefrence object kept in its static field, so it is not carried over
        // from the previous test's application.
        SharedPrefrence.myObj = null;
        // A dialog left by a previous test is dismissed and forgotten.
        ProjectUtils.pauseProgressDialog();
    }

    protected Globalstate app() {
        return (Globalstate) RuntimeEnvironment.getApplication();
    }

    /**
     * Saves a signed-in staff member as LoginActivity does.
     */
    protected void signIn(String staffPubId, String name, String role) {
        // The JSON is built by joining strings, so the arguments must not contain quotes or
        // backslashes.
        LoginDTO login = new Gson().fromJson("{\"staff_pub_id\":\"" + staffPubId + "\",\"name\":\"" + name
                + "\",\"role\":\"" + role + "\"}", LoginDTO.class);
        SharedPrefrence.getInstance(app()).setParentUser(login, "logindto");
    }

    protected void operator() {
        // Staff id "STF1" is the same operator id that addToCart posts with.
        signIn("STF1", "Asha Patel", "1");
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and idle() then runs any
        // work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /**
     * Runs the main thread's queue until the condition holds, while replies come back from the
     * service on OkHttp's threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 seconds, then fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The queue is run first, so callbacks posted from network threads take effect before
            // the check.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        // The view under that id must be a TextView, or the cast throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Running the queue after the click lets work posted by the click handler finish before
        // the test goes on.
        idle();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by a different one never
        // passes.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static List<Map<String, String>> rows(String table) {
        return service.rows(table);
    }

    protected static Map<String, String> row(String table, String key, String value) {
        // Returns the first row whose column equals value, or null. value must not be null.
        for (Map<String, String> row : service.rows(table)) {
            if (value.equals(row.get(key))) {
                return row;
            }
        }
        return null;
    }

    /**
     * The stand-in's own rows of a table, to change what it holds before a screen asks for it.
     */
    @SuppressWarnings("unchecked")
    protected static List<Map<String, String>> stored(String table) throws ReflectiveOperationException {
        // Reads the service's private map from table name to rows. The list returned is the
        // service's own, so changes reach it, and an unknown table gives null.
        Field data = RestaurantService.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((Map<String, List<Map<String, String>>>) data.get(service)).get(table);
    }

    /**
     * Posts a form straight to the stand-in, to set up its state as earlier screens would.
     */
    protected static String post(String endpoint, String form) throws IOException {
        // Opening with doOutput set makes this a POST to /WebService/ followed by the endpoint
        // name.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + service.getPort() + "/WebService/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException when the service answers with an error status.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected static void addToCart(String menu, int quantity) throws IOException {
        // Ids and quantities go into the form as they are, without URL encoding.
        post("addTocart", "operator_pub_id=STF1&menu_pub_id=" + menu + "&quantity=" + quantity);
    }

    protected static Fragment shown(FragmentActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    protected static int count(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * The row view at a position, after laying the list out.
     */
    protected static View rowOf(RecyclerView list, int position) {
        // An exact size of 1080 by 5000 px lets RecyclerView create holders. A row beyond that
        // height is not laid out, so findViewHolderForAdapterPosition returns null for it and the
        // call throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Connects the app's printer link to a device that Robolectric's Bluetooth shadows stand in for.
     */
    protected BluetoothDevice connectPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter must be enabled before the library tries to connect.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        app().onStartBL();
        app().bluetooth.connectToDevice(device);
        // isPrinterConnected turns true only when onDeviceConnected runs, so this waits for the
        // library's callback.
        waitFor(() -> app().isPrinterConnected);
        return device;
    }

    /**
     * What the app has sent to the connected printer so far.
     */
    protected String printed() throws IOException {
        // Reading drains the sink, so a later call gives only what was sent after this one.
        InputStream sink = ((ShadowBluetoothSocket) Shadow.extract(app().bluetooth.getSocket())).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
