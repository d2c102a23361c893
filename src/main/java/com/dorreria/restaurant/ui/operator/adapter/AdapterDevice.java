/*
 * Shows Bluetooth devices in a plain list, with one row per device giving its name and a status
 * line.
 */
package com.dorreria.restaurant.ui.operator.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorreria.restaurant.R;
import com.dorreria.restaurant.utils.CustomTextView;

import java.util.ArrayList;

public class AdapterDevice extends BaseAdapter {

    Context mContext;
    private ArrayList<BluetoothDevice> bluetoothDevices;


    public AdapterDevice(Context mContext, ArrayList<BluetoothDevice> bluetoothDevices) {
        this.mContext = mContext;
        this.bluetoothDevices = bluetoothDevices;
    }

    @Override
    public int getCount() {
        return bluetoothDevices.size();
    }

    @Override
    public Object getItem(int i) {
        return bluetoothDevices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {


        // Each call inflates a new row, and convertView is not reused.
        convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);

        CustomTextView deviceName = convertView.findViewById(R.id.deviceName);
        CustomTextView deviceStatus = convertView.findViewById(R.id.deviceStatus);

        try {
            // Every row shows the disconnected status text, and nothing here tracks a connection.
            deviceStatus.setText(R.string.disconnected);
            // A device that reports no name is listed by its hardware address instead.
            if (bluetoothDevices.get(i).getName() == null) {
                deviceName.setText(bluetoothDevices.get(i).getAddress());
            } else {
                deviceName.setText(bluetoothDevices.get(i).getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
