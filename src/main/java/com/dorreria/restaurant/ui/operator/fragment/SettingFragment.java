/*
 * Shows the saved Bluetooth printer and its connection state, and lets the operator connect to it
 * or open the printer settings screen. onCreateView finds the views, registers a local broadcast
 * receiver, and fills the printer row from shared preferences. The receiver turns connect,
 * disconnect and error broadcasts into status text and closes the progress dialog that a connect
 * attempt opens. Tapping the printer row checks five permissions, starts Bluetooth through the
 * application state, then connects after a one-second delay unless a connection is already live.
 * The Bluetooth helper and the isPrinterConnected flag live on the Globalstate application object,
 * so other screens share them.
 */
package com.dorreria.restaurant.ui.operator.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorreria.restaurant.Globalstate;
import com.dorreria.restaurant.R;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;
import com.dorreria.restaurant.ui.operator.activity.more.PrinterSettingActivity;
import com.dorreria.restaurant.utils.CustomTextView;
import com.dorreria.restaurant.utils.CustomTextViewBold;
import com.dorreria.restaurant.utils.ProjectUtils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.BLUETOOTH;
import static android.Manifest.permission.BLUETOOTH_ADMIN;
import static android.Manifest.permission.CAMERA;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent with the permission request; this class has no handler that reads the result back.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Loaded by addItemIntoList from shared preferences and handed to connectToDevice, so it stays
     * null until a saved device has been read.
     */
    BluetoothDevice bluetoothDeviceDTO;
    SharedPrefrence sharedPrefrence;
    CustomTextViewBold printerDetails;
    CustomTextView status;
    LinearLayout llSavePrinter;
    LinearLayout llPrinterSetting;
    LinearLayout llSavePrinterView;
    /**
     * Created on the main thread in onCreateView; status and toast updates are posted through it
     * so they run on that thread even when a broadcast or callback arrives elsewhere.
     */
    Handler handler;
    Globalstate globalstate;
    View view;
    IntentFilter intentFilter = new IntentFilter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        sharedPrefrence = SharedPrefrence.getInstance(getActivity());
        // The Application object must be a Globalstate, or this cast throws.
        globalstate = (Globalstate) getActivity().getApplication();
        handler = new Handler();
        // findUI has to run before addItemIntoList, which writes into the views it looks up.
        findUI();
        addReceiver();
        addItemIntoList();
        return view;
    }

    /**
     * printerDetails is only set once onCreateView has run findUI, so a call made before the view
     * exists does nothing.
     */
    public void updateUI() {
        if (printerDetails != null) {
            addItemIntoList();
        }
    }

    private void findUI() {
        status = view.findViewById(R.id.status);
        printerDetails = view.findViewById(R.id.printerDetails);
        llPrinterSetting = view.findViewById(R.id.llPrinterSetting);
        llPrinterSetting.setOnClickListener(this);
        llSavePrinterView = view.findViewById(R.id.llSavePrinterView);
        llSavePrinter = view.findViewById(R.id.llSavePrinter);
        llSavePrinter.setOnClickListener(this);
    }


    /**
     * The device name is shown when it has one, and otherwise its hardware address. The status
     * text is set only while the shared flag says connected; otherwise it keeps whatever text it
     * already has.
     */
    public void addItemIntoList() {
        if (sharedPrefrence.getDevice(Consts.BLUETOOTH_DEVICE) != null) {
            llSavePrinterView.setVisibility(View.VISIBLE);
            bluetoothDeviceDTO = sharedPrefrence.getDevice(Consts.BLUETOOTH_DEVICE);
            if (bluetoothDeviceDTO.getName() == null) {
                printerDetails.setText(bluetoothDeviceDTO.getAddress());
            } else {
                printerDetails.setText(bluetoothDeviceDTO.getName());
            }
            if (globalstate.isPrinterConnected)
                status.setText(R.string.connected);
        } else {
            llSavePrinterView.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes: no Bluetooth helper gives a "switch on" toast, a helper whose adapter is off
     * gives an error toast, and otherwise a connect to bluetoothDeviceDTO starts one second later.
     * The progress dialog opened there is closed by whichever connect, disconnect or error
     * broadcast arrives next.
     */
    public void connectDeviceAutomatically() {
        if (globalstate.bluetooth != null) {
            if (globalstate.bluetooth.isEnabled()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Bluetooth is checked again inside the delay because it may have gone
                        // away during the second, and so is the screen, which may have been left. A
                        // connect that is already live is not restarted.
                        if (globalstate.bluetooth != null && isAdded()) {
                            if (!globalstate.bluetooth.isConnected()) {
                                ProjectUtils.showProgressDialog(getActivity(), true, "Connecting...");
                                globalstate.bluetooth.connectToDevice(bluetoothDeviceDTO);
                            }

                        }
                    }
                }, 1000);

            } else {
                showToast("We found some error in Bluetooth connection. Please switch on/off your device bluetooth.");
            }
        } else {
            showToast(getString(R.string.switch_on_bluetooth));
        }
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver. The discovery and device-found actions are subscribed, but onReceive takes no
     * action for them.
     */
    public void addReceiver() {
        intentFilter.addAction(Consts.ON_DISCOVERY_STARTED);
        intentFilter.addAction(Consts.ON_DISCOVERY_FINISHED);
        intentFilter.addAction(Consts.ON_DEVICE_FOUND);
        intentFilter.addAction(Consts.ON_DEVICE_CONNECTED);
        intentFilter.addAction(Consts.ON_DEVICE_DISCONNECTED);
        intentFilter.addAction(Consts.ON_ERROR);
        intentFilter.addAction(Consts.ON_CONNECT_ERROR);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Dispatches on the action, compared ignoring case; connect and disconnect read the device
     * from an extra stored under the same key as the action.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase(Consts.ON_DEVICE_CONNECTED)) {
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
     * Both rows need all five permissions. Without them a snackbar shows and the system request
     * opens, and the tap itself is not retried, so the operator taps again after granting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSavePrinter:
                if (checkPermission()) {
                    // Bluetooth is started through the application state before tabToConnect
                    // checks globalstate.bluetooth.
                    globalstate.onStartBL();
                    tabToConnect();
                } else {
                    Snackbar.make(v, "Please request permission.", Snackbar.LENGTH_LONG).show();
                    requestPermission();
                }
                break;
            case R.id.llPrinterSetting:
                if (checkPermission())
                    startActivity(new Intent(getActivity(), PrinterSettingActivity.class));
                else {
                    Snackbar.make(v, "Please request permission.", Snackbar.LENGTH_LONG).show();
                    requestPermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in onCreateView, so the receiver lives exactly as long as
        // the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Closes the connect progress dialog, then shows the connected text through the main-thread
     * handler.
     */
    public void onDeviceConnected(BluetoothDevice device) {
        ProjectUtils.pauseProgressDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                status.setText("Connected");
            }
        });

    }

    /**
     * A disconnect and both error kinds below reset the status to the same prompt text so the
     * operator can try again.
     */
    public void onDeviceDisconnected(BluetoothDevice device) {
        ProjectUtils.pauseProgressDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                status.setText("Tab to connect");
            }
        });
    }

    public void onError() {
        ProjectUtils.pauseProgressDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                status.setText("Tab to connect");
            }
        });
    }

    public void onConnectionError() {
        ProjectUtils.pauseProgressDialog();
        handler.post(new Runnable() {
            @Override
            public void run() {
                status.setText("Tab to connect");
            }
        });
    }

    /**
     * The shared isPrinterConnected flag decides here; the delayed connect later also checks the
     * helper's own isConnected.
     */
    public void tabToConnect() {
        if (globalstate.isPrinterConnected) {
            showToast("Already connected");
        } else {
            connectDeviceAutomatically();
        }
    }

    /**
     * Posted through the handler so callers off the main thread can use it; getActivity is read
     * when the post runs.
     */
    public void showToast(final String messgae) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), messgae, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * True only when every one of the five permissions is granted; any one denied returns false.
     */
    private boolean checkPermission() {
        int result1 = ContextCompat.checkSelfPermission(getActivity(), ACCESS_FINE_LOCATION);
        int result = ContextCompat.checkSelfPermission(getActivity(), ACCESS_COARSE_LOCATION);
        int result2 = ContextCompat.checkSelfPermission(getActivity(), CAMERA);
        int result3 = ContextCompat.checkSelfPermission(getActivity(), BLUETOOTH);
        int result4 = ContextCompat.checkSelfPermission(getActivity(), BLUETOOTH_ADMIN);
        return result1 == PackageManager.PERMISSION_GRANTED &&
                result == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED &&
                result3 == PackageManager.PERMISSION_GRANTED && result4 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the same five permissions that checkPermission tests; the order in the array does
     * not matter.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{ACCESS_FINE_LOCATION, CAMERA, ACCESS_COARSE_LOCATION, BLUETOOTH, BLUETOOTH_ADMIN}, PERMISSION_REQUEST_CODE);
    }
}
