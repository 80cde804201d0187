/*
 * Toggles scanning. While discovery runs it cancels discovery, and BluetoothEventReceiver resets
 * the button label on the finished broadcast; otherwise, including when the adapter is null, it
 * calls initBluetooth.
 */
package com.miui.transfer.ui;

import android.view.View;

class ScanToggleListener implements View.OnClickListener {

    final DeviceListFragment fragment;

    ScanToggleListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.bluetoothAdapter != null && fragment.bluetoothAdapter.isDiscovering()) {
            fragment.bluetoothAdapter.cancelDiscovery();
        } else {
            fragment.initBluetooth();
        }
    }
}
