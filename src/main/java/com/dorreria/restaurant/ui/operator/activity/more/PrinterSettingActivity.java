/*
 * Lets the operator choose a Bluetooth printer. It scans through the Bluetooth object held by the
 * application, lists the devices it finds, and connects to the one that is tapped; once connected,
 * it saves that device in shared preferences and closes. Scan and connection events arrive as
 * local broadcasts, and mBroadcastReceiver routes each action to its own handler method. The
 * bluetoothDevices list is shared by the scan, those handlers and the item click, and most changes
 * to it attach a fresh AdapterDevice to the ListView. Scanning needs coarse location permission,
 * so it starts either at once or after the permission result comes back.
 */
package com.dorreria.restaurant.ui.operator.activity.more;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorreria.restaurant.Globalstate;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.adapter.AdapterDevice;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

public class PrinterSettingActivity extends AppCompatActivity implements View.OnClickListener{

    Globalstate globalstate;
    AdapterDevice adapterDevice;
    /**
     * The ListView shows this list, and item clicks index into it by position, so it must be the
     * same list the attached adapter holds. onDiscoveryFinish replaces this object with a new one
     * and attaches a new adapter in the same step, which keeps the two aligned.
     */
    ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    BluetoothDevice bluetoothDeviceDTO;
    /**
     * Created in findUI on the main thread, so everything posted to it runs on the main thread. It
     * must exist before againStartScanning runs, because that method posts to it.
     */
    Handler handler;
    ListView lvDevice;
    ImageView ivBack;
    Context mContext;
    SharedPrefrence sharedPrefrence;
    private String TAG = PrinterSettingActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_COARSE_LOCATION = 200;
    CustomTextViewBold ctvbScanDevice;
    IntentFilter intentFilter = new IntentFilter();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_setting);
        globalstate = (Globalstate) getApplication();
        mContext = this;
        sharedPrefrence = SharedPrefrence.getInstance(mContext);
        // These seven actions must match the branches in mBroadcastReceiver. An action left out
        // here never reaches the receiver, even if a branch handles it.
        intentFilter.addAction(Consts.ON_DISCOVERY_STARTED);
        intentFilter.addAction(Consts.ON_DISCOVERY_FINISHED);
        intentFilter.addAction(Consts.ON_DEVICE_FOUND);
        intentFilter.addAction(Consts.ON_DEVICE_CONNECTED);
        intentFilter.addAction(Consts.ON_DEVICE_DISCONNECTED);
        intentFilter.addAction(Consts.ON_ERROR);
        intentFilter.addAction(Consts.ON_CONNECT_ERROR);
        // The receiver is registered in onCreate and unregistered in onDestroy, so local broadcasts
        // still reach it while the activity is paused, e.g. behind the permission request.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
        findUI();
    }
    private void findUI(){

        lvDevice = findViewById(R.id.lvDevice);
        ivBack = findViewById(R.id.ivBack);
        ctvbScanDevice = findViewById(R.id.ctvbScanDevice);
        ivBack.setOnClickListener(this);
        ctvbScanDevice.setOnClickListener(this);
        // Created before the permission check below, because the granted branch calls
        // againStartScanning straight away.
        handler = new Handler();
        // Scanning starts here only if coarse location is already granted. Otherwise it is asked
        // for, and scanning waits for onRequestPermissionsResult.
        int accessLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (accessLocationPermission == PackageManager.PERMISSION_GRANTED) {
            ctvbScanDevice.setEnabled(true);
            // Both grant paths call onStartBL before the first scan. In the denied case the scan
            // button is not enabled here.
            globalstate.onStartBL();
            againStartScanning();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
        }
        lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // The dialog stays up until onDeviceConnected, onError or onConnectionError pauses
                // it. If a link is already open, it is first torn down by disabling, enabling and
                // then disconnecting Bluetooth, and only then is the tapped device connected.
                ProjectUtils.showProgressDialog(mContext, true, "Please Wait!!");
                if (globalstate.bluetooth.isConnected()) {
                    globalstate.bluetooth.disable();
                    globalstate.bluetooth.enable();
                    globalstate.bluetooth.disconnect();
                }
                globalstate.bluetooth.connectToDevice(bluetoothDevices.get(position));
            }
        });
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

                case R.id.ivBack:
                    finish();

                    break;
                case R.id.ctvbScanDevice:
                    againStartScanning();
                    break;
                default:
                    break;

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ctvbScanDevice.setEnabled(true);
                    globalstate.onStartBL();
                    againStartScanning();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission is not granted!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Posted to the handler so the progress dialog and the adapter change run on the main thread.
     * The "Scanning..." dialog stays up until onDiscoveryFinish pauses it.
     */
    public void againStartScanning() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ProjectUtils.showProgressDialog(mContext, true, "Scanning...");
                // The new adapter is attached at once, so the one that onDiscoveryStart notifies
                // is the one the ListView shows.
                adapterDevice = new AdapterDevice(PrinterSettingActivity.this, bluetoothDevices);
                lvDevice.setAdapter(adapterDevice);
                globalstate.bluetooth.startScanning();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Matches the action without regard to case. Each device is read from an extra whose key is
     * the same constant as its action.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(Consts.ON_DISCOVERY_STARTED)) {
                onDiscoveryStart();
            } else if (intent.getAction().equalsIgnoreCase(Consts.ON_DISCOVERY_FINISHED)) {
                onDiscoveryFinish();
            } else if (intent.getAction().equalsIgnoreCase(Consts.ON_DEVICE_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(Consts.ON_DEVICE_FOUND);
                deviceFound(device);
            } else if (intent.getAction().equalsIgnoreCase(Consts.ON_DEVICE_CONNECTED)) {
                BluetoothDevice device = intent.getParcelableExtra(Consts.ON_DEVICE_CONNECTED);
                onDeviceConnected(device);
            } else if (intent.getAction().equalsIgnoreCase(Consts.ON_DEVICE_DISCONNECTED)) {
                BluetoothDevice device = intent.getParcelableExtra(Consts.ON_DEVICE_DISCONNECTED);
                onDeviceDisconnected(device);
            } else if (intent.getAction().equalsIgnoreCase(Consts.ON_ERROR)) {
                onError();
            } else if (intent.getAction().equalsIgnoreCase(Consts.ON_CONNECT_ERROR)) {
                onConnectionError();
            }
        }
    };

    /**
     * Collapses devices that share a Bluetooth address, ignoring case, into one entry each, in the
     * order of their addresses. An empty list gives back an empty list.
     */
    public ArrayList<BluetoothDevice> removeDuplicates(ArrayList<BluetoothDevice> list) {

        // Create a new TreeSet
        Set<BluetoothDevice> set = new TreeSet<BluetoothDevice>(new Comparator<BluetoothDevice>() {
            @Override
            public int compare(BluetoothDevice o1, BluetoothDevice o2) {
                if (o1.getAddress().equalsIgnoreCase(o2.getAddress())) {
                    return 0;
                }
                return o1.getAddress().compareToIgnoreCase(o2.getAddress());
            }
        });

        // Add the elements to set
        set.addAll(list);

        // return the list
        return new ArrayList<>(set);
    }

    /**
     * Clears the list in place, so the adapter that againStartScanning attached, which holds this
     * same list, shows it empty. When the list is already empty, it skips the notify.
     */
    public void onDiscoveryStart() {
        if (bluetoothDevices.size() > 0) {
            bluetoothDevices.clear();
            adapterDevice.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is paused at once. The list is deduplicated later, on the main thread, and
     * replacing the list also needs a new adapter, or clicks would index a list that is no longer
     * shown.
     */
    public void onDiscoveryFinish() {
        ProjectUtils.pauseProgressDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                bluetoothDevices = removeDuplicates(bluetoothDevices);
                adapterDevice = new AdapterDevice(PrinterSettingActivity.this, bluetoothDevices);
                lvDevice.setAdapter(adapterDevice);
            }
        });
    }

    /**
     * contains filters repeats as it goes. Any address repeats that get past it are collapsed by
     * removeDuplicates when discovery finishes. The adapter is rebuilt on every call, even when
     * nothing was added.
     */
    public void deviceFound(BluetoothDevice device) {
        if (!bluetoothDevices.contains(device)) {
            bluetoothDevices.add(device);
        }
        adapterDevice = new AdapterDevice(PrinterSettingActivity.this, bluetoothDevices);
        lvDevice.setAdapter(adapterDevice);
    }

    /**
     * Saves the connected device under Consts.BLUETOOTH_DEVICE, then pauses the dialog that the
     * item click opened and closes the screen, which ends the selection.
     */
    public void onDeviceConnected(final BluetoothDevice device) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                sharedPrefrence.setDevice(device, Consts.BLUETOOTH_DEVICE);
                ProjectUtils.pauseProgressDialog();
                finish();
            }
        });
    }

    public void onDeviceDisconnected(BluetoothDevice device) {
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Pauses whichever progress dialog is open and shows the same message as onConnectionError.
     */
    public void onError() {
        ProjectUtils.pauseProgressDialog();
        String msg = "We found some error in Bluetooth connection. Please switch on/off your device bluetooth.";
        showToast(msg);
    }

    public void onConnectionError() {
        ProjectUtils.pauseProgressDialog();
        String msg = "We found some error in Bluetooth connection. Please switch on/off your device bluetooth.";
        showToast(msg);
    }

    /**
     * Goes through the handler so the toast is made on the main thread, whichever thread the
     * caller is on.
     */
    public void showToast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
            }
        });
    }


}
