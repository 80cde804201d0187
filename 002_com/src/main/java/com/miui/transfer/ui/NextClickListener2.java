/*
 * Acts as the next button of DeviceBluetoothFragment: it adds a new DeviceListFragment under the
 * DEVICE_LIST_FRAGMENT tag, so each click builds a fresh instance.
 */
package com.miui.transfer.ui;

import android.view.View;

import com.miui.transfer.util.TransferUtils;

class NextClickListener2 implements View.OnClickListener {

    final DeviceBluetoothFragment bluetoothFragment;

    NextClickListener2(DeviceBluetoothFragment bluetoothFragment) {
        this.bluetoothFragment = bluetoothFragment;
    }

    @Override
    public void onClick(View v) {
        TransferUtils.addFragment(bluetoothFragment.getFragmentManager(), "DEVICE_LIST_FRAGMENT", new DeviceListFragment());
    }
}
