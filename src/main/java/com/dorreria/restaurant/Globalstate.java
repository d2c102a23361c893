/*
 * The application object owns the Bluetooth printer link and prints bills. onCreate builds the
 * link and hooks its discovery and connection callbacks. Each callback is passed on to the screens
 * as a local broadcast through send, and isPrinterConnected is kept in step with connects,
 * disconnects and connect errors. Both printBill methods build a plain-text bill from the same
 * helpers, in the same order (head, one line per item, totals, then the customer for order type
 * "2"), and write it to the link in one send. The user info is read from and written to
 * SharedPrefrence on each call, while lastMobileNo lives only in memory.
 */
package com.dorreria.restaurant;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dorreria.restaurant.dto.CartDTO;
import com.dorreria.restaurant.dto.CartOrderDTO;
import com.dorreria.restaurant.dto.LoginDTO;
import com.dorreria.restaurant.dto.OrderDTO;
import com.dorreria.restaurant.dto.UserInfoDTO;
import com.dorreria.restaurant.interfaces.Consts;
import com.dorreria.restaurant.sharedprefrence.SharedPrefrence;

import java.util.ArrayList;

import me.aflak.bluetooth.Bluetooth;
import me.aflak.bluetooth.interfaces.DeviceCallback;
import me.aflak.bluetooth.interfaces.DiscoveryCallback;

/**
 * The application: holds the Bluetooth printer link, keeps the delivery customer of the order
 * being taken in the preferences, and prints bills on the connected printer.
 */
public class Globalstate extends Application {

    /**
     * Null until onCreate runs, so nothing may print before the application has been created.
     */
    public Bluetooth bluetooth;
    /**
     * Set true on connect, and false on disconnect or connect error. A general onError leaves it
     * unchanged.
     */
    public boolean isPrinterConnected;
    /**
     * Held only in this object, so it starts as "" again whenever the process starts.
     */
    private String lastMobileNo = "";

    @Override
    public void onCreate() {
        super.onCreate();
        bluetooth = new Bluetooth(this);
        // Pair and unpair events are dropped, and errors are broadcast with no device extra.
        bluetooth.setDiscoveryCallback(new DiscoveryCallback() {
            @Override
            public void onDiscoveryStarted() {
                send(Consts.ON_DISCOVERY_STARTED, null);
            }

            @Override
            public void onDiscoveryFinished() {
                send(Consts.ON_DISCOVERY_FINISHED, null);
            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                send(Consts.ON_DEVICE_FOUND, device);
            }

            @Override
            public void onDevicePaired(BluetoothDevice device) {
            }

            @Override
            public void onDeviceUnpaired(BluetoothDevice device) {
            }

            @Override
            public void onError(int errorCode) {
                send(Consts.ON_ERROR, null);
            }
        });
        bluetooth.setDeviceCallback(new DeviceCallback() {
            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                isPrinterConnected = true;
                send(Consts.ON_DEVICE_CONNECTED, device);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device, String message) {
                isPrinterConnected = false;
                send(Consts.ON_DEVICE_DISCONNECTED, device);
            }

            @Override
            public void onMessage(byte[] message) {
            }

            @Override
            public void onError(int errorCode) {
                send(Consts.ON_ERROR, null);
            }

            @Override
            public void onConnectError(BluetoothDevice device, String message) {
                isPrinterConnected = false;
                send(Consts.ON_CONNECT_ERROR, device);
            }
        });
    }

    /**
     * Tells the screens of a Bluetooth event; the device travels in the extra named as the action.
     */
    private void send(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        // Events with no device carry no extra, so receivers must not expect one for discovery
        // start or finish, or for errors.
        if (device != null) {
            intent.putExtra(action, device);
        }
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void onStartBL() {
        // The tests call this before connectToDevice.
        bluetooth.onStart();
    }

    public String getLastMobileNo() {
        return lastMobileNo;
    }

    public void setLastMobileNo(String lastMobileNo) {
        this.lastMobileNo = lastMobileNo;
    }

    public UserInfoDTO getUserInfoDTO() {
        // Read from the preferences on every call, so no copy is cached here.
        return SharedPrefrence.getInstance(this).getUserInfo(Consts.USER_INFO_DTO);
    }

    public void setUserInfoDTO(UserInfoDTO userInfoDTO) {
        SharedPrefrence.getInstance(this).setUserInfo(userInfoDTO, Consts.USER_INFO_DTO);
    }

    /**
     * Bill of an order just placed from the cart; the customer is printed for delivery orders.
     */
    public void printBill(LoginDTO loginDTO, CartOrderDTO order, UserInfoDTO userInfo) {
        // Totals are printed as the order gives them and are not recomputed here, unlike the list
        // form below.
        StringBuilder bill = billHead(loginDTO, order.getInvoice_pub_id(), order.getId());
        for (CartDTO item : order.getItems()) {
            line(bill, item.getMenu_name(), item.getQuantity(), item.getPrice());
        }
        billTotals(bill, order.getCurrency_type(), order.getSub_total(), order.getTax(), order.getFinal_price());
        // The customer block is skipped when userInfo is null, even for a delivery. The address
        // joins as flat/floor, building, area, city, e.g. "4/2, B, Hill Road, Pune".
        if ("2".equals(order.getOrder_type()) && userInfo != null) {
            customer(bill, userInfo.getName(), userInfo.getCountry_code() + userInfo.getMobile_no(),
                    userInfo.getFlat_no() + "/" + userInfo.getFloor_no() + ", " + userInfo.getBuilding_no() + ", "
                            + userInfo.getArea() + ", " + userInfo.getCity());
        }
        bluetooth.send(bill.append("\n\n\n").toString());
    }

    /**
     * Bill of an existing order, from its lines as getSingleOrder gives them.
     */
    public void printBill(LoginDTO loginDTO, ArrayList<OrderDTO> orderList) {
        // An empty list prints nothing and sends nothing to the printer.
        if (orderList.isEmpty()) {
            return;
        }
        // The invoice, order number, tax rate, currency, order type and customer all come from the
        // first line only.
        OrderDTO first = orderList.get(0);
        StringBuilder bill = billHead(loginDTO, first.getInvoice_pub_id(), first.getOrder_id());
        float subTotal = 0;
        for (OrderDTO item : orderList) {
            line(bill, item.getMenu_name(), item.getQuantity(), item.getPrice());
            // The subtotal is rebuilt from each line's price times quantity. A price or quantity
            // that is not a number throws NumberFormatException, and nothing is sent.
            subTotal += Float.parseFloat(item.getPrice()) * Float.parseFloat(item.getQuantity());
        }
        // The tax field is a percentage: a subtotal of 200 with tax "5" gives 10, and the total is
        // 210. String.valueOf prints them as "200.0", "10.0" and "210.0".
        float tax = subTotal * Float.parseFloat(first.getTax()) / 100;
        billTotals(bill, first.getCurrency_type(), String.valueOf(subTotal), String.valueOf(tax), String.valueOf(subTotal + tax));
        if ("2".equals(first.getOrder_type())) {
            customer(bill, first.getName(), first.getMobile_no(), first.getDelivery_address());
        }
        bluetooth.send(bill.append("\n\n\n").toString());
    }

    private StringBuilder billHead(LoginDTO loginDTO, String invoice, String orderNo) {
        // Prints the app name, invoice number, order number and operator name, each on its own
        // line, then a dash rule that separates them from the items.
        return new StringBuilder(getString(R.string.app_name)).append('\n')
                .append(getString(R.string.invoice_no)).append(": ").append(invoice).append('\n')
                .append(getString(R.string.order_no)).append(": ").append(orderNo).append('\n')
                .append("Operator: ").append(loginDTO.getName()).append("\n--------------------------------\n");
    }

    private void line(StringBuilder bill, String name, String quantity, String price) {
        // e.g. name "Dal", quantity "2", price "150" gives "Dal  2 x 150".
        bill.append(name).append("  ").append(quantity).append(" x ").append(price).append('\n');
    }

    private void billTotals(StringBuilder bill, String currency, String subTotal, String tax, String total) {
        // Each amount is printed after the currency text and a space, under a second dash rule.
        bill.append("--------------------------------\n")
                .append("Sub total: ").append(currency).append(' ').append(subTotal).append('\n')
                .append("Tax: ").append(currency).append(' ').append(tax).append('\n')
                .append("Total: ").append(currency).append(' ').append(total).append('\n');
    }

    private void customer(StringBuilder bill, String name, String phone, String address) {
        bill.append("Customer: ").append(name).append('\n')
                .append("Phone: ").append(phone).append('\n')
                .append("Address: ").append(address).append('\n');
    }
}
