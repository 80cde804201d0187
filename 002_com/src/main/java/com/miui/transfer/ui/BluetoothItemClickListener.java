/*
 * Opens the Bluetooth step for a chosen device version. A row click marks the row activated, takes
 * the VersionInfo at that position from the version fragment's adapter and pushes a
 * DeviceBluetoothFragment built from it.
 */
package com.miui.transfer.ui;

import android.view.View;
import android.widget.AdapterView;

import com.miui.transfer.device.VersionInfo;
import com.miui.transfer.util.TransferUtils;

class BluetoothItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceVersionFragment fragment;

    BluetoothItemClickListener(DeviceVersionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setActivated(true);
        VersionInfo version = fragment.adapter.getItem(position);
        DeviceBluetoothFragment fragment2 = new DeviceBluetoothFragment(version);
        // addFragment skips the push when a fragment tagged DEVICE_BLUETOOTH_FRAGMENT is already
        // registered, so a second click before the screen changes opens nothing new.
        TransferUtils.addFragment(fragment.getFragmentManager(),
                "DEVICE_BLUETOOTH_FRAGMENT", fragment2);
    }

}
