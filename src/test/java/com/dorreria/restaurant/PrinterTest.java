/*
 * Checks the printer flow on the operator dashboard and PrinterSettingActivity with Robolectric's
 * shadow Bluetooth adapter, which the setup turns on. Discovery is simulated by broadcasting
 * found, started and finished intents. Permissions are granted through the shadow application
 * before the screens that check them. Where permissions are missing, the screens in these tests
 * start a permission request instead. A tapped device is connected, saved in SharedPrefrence and
 * then shown by the settings tab, while a connect error arrives as a local broadcast.
 */
package com.dorreria.restaurant;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.DashBoardActivity;
import com.dorreria.restaurant.ui.operator.activity.more.PrinterSettingActivity;
import com.dorreria.restaurant.utils.CustomTextViewBold;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrinterTest extends AppTest {

    /**
     * The fake device the tests find, save and expect to see shown.
     */
    private static final String ADDRESS = "00:11:22:33:44:55";
    /**
     * What the settings tab asks for before it opens the printer settings.
     */
    private static final String[] SETTINGS_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN};

    @Before
    public void bluetoothOn() {
        operator();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    private void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /**
     * Broadcasts one discovered device and runs the main looper so the receiver handles it before
     * the caller checks the list.
     */
    private void found(BluetoothDevice device) {
        app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    @Test
    public void scanListsEachDeviceOnceAndTappingConnectsAndSaves() {
        grant(SETTINGS_PERMISSIONS);
        // A controller keeps the dashboard, so it can be stopped while the settings screen is in
        // front and resumed afterwards.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity dashboard = controller.get();
        click(dashboard, R.id.tabSetting);
        View settings = shown(dashboard, R.id.frameDashboard).getView();
        settings.findViewById(R.id.llPrinterSetting).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        controller.pause().stop();

        PrinterSettingActivity printers = start(PrinterSettingActivity.class, next);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // The same device is found twice and a second one once, yet the list holds two entries,
        // each shown by its address.
        found(device);
        found(device);
        found(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("66:77:88:99:AA:BB"));
        ListView list = printers.findViewById(R.id.lvDevice);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(ADDRESS, text(list.getAdapter().getView(0, null, list), R.id.deviceName));

        // Tapping the first device connects it, saves it under bluetooth_device and closes the
        // screen.
        list.performItemClick(null, 0, 0);
        waitFor(printers::isFinishing);
        assertTrue(app().isPrinterConnected);
        assertEquals(ADDRESS, SharedPrefrence.getInstance(app()).getDevice("bluetooth_device").getAddress());

        // Resuming the dashboard refreshes its settings view, which now shows the saved printer as
        // connected.
        controller.restart().resume();
        idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llSavePrinterView).getVisibility());
        assertEquals(ADDRESS, text(settings, R.id.printerDetails));
        assertEquals("Connected", text(settings, R.id.status));
    }

    @Test
    public void askingForLocationThenScanningAndScanningAgain() {
        ActivityController<PrinterSettingActivity> controller = Robolectric.buildActivity(PrinterSettingActivity.class).setup();
        PrinterSettingActivity printers = controller.get();
        // Without location granted, starting the screen requests permissions; the grant is
        // delivered by hand while paused, and after resume a found device is listed.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(printers).getNextStartedActivity().getAction());
        controller.pause();
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        printers.onRequestPermissionsResult(PrinterSettingActivity.REQUEST_COARSE_LOCATION,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        idle();
        found(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS));
        ListView list = printers.findViewById(R.id.lvDevice);
        assertEquals(1, list.getChildCount());

        // After discovery finishes, Scan starts a new one, and the started broadcast clears the
        // list.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        click(printers, R.id.ctvbScanDevice);
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aConnectErrorShowsItsNotice() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        PrinterSettingActivity printers = start(PrinterSettingActivity.class);
        // The error comes through LocalBroadcastManager as ON_CONNECT_ERROR; the screen shows the
        // notice and stays open.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("ON_CONNECT_ERROR"));
        waitForToast("We found some error in Bluetooth connection. Please switch on/off your device bluetooth.");
        assertTrue(!printers.isFinishing());
    }

    @Test
    public void settingsShowTheSavedPrinterAndTapConnectsIt() {
        // With no saved device the saved-printer block is hidden, and without permissions the
        // printer setting starts a request.
        assertNull(SharedPrefrence.getInstance(app()).getDevice("bluetooth_device"));
        DashBoardActivity dashboard = start(DashBoardActivity.class);
        click(dashboard, R.id.tabSetting);
        View settings = shown(dashboard, R.id.frameDashboard).getView();
        assertEquals(View.GONE, settings.findViewById(R.id.llSavePrinterView).getVisibility());
        settings.findViewById(R.id.llPrinterSetting).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(dashboard).getNextStartedActivity().getAction());

        // After a device is saved and the permissions are granted, reselecting the tab gives a
        // view that shows the saved printer.
        SharedPrefrence.getInstance(app()).setDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS), "bluetooth_device");
        grant(SETTINGS_PERMISSIONS);
        click(dashboard, R.id.tabSetting);
        View saved = shown(dashboard, R.id.frameDashboard).getView();
        assertEquals(View.VISIBLE, saved.findViewById(R.id.llSavePrinterView).getVisibility());
        assertEquals(ADDRESS, ((CustomTextViewBold) saved.findViewById(R.id.printerDetails)).getText().toString());

        saved.findViewById(R.id.llSavePrinter).performClick();
        // Advances the main looper clock by one second so work posted with a delay up to that runs
        // before the status is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "Connected".equals(text(saved, R.id.status)));
        assertTrue(app().isPrinterConnected);

        // With permissions granted, the printer setting opens PrinterSettingActivity directly.
        saved.findViewById(R.id.llPrinterSetting).performClick();
        assertEquals(PrinterSettingActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
