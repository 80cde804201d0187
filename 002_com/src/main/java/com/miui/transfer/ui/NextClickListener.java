/*
 * Moves from the other-device screen to the Bluetooth step by passing the radio choice held in
 * mYesSelected to a new DeviceBluetoothFragment. The push is skipped if that tag is already
 * registered.
 */
package com.miui.transfer.ui;

import android.view.View;

import com.miui.transfer.util.TransferUtils;

class NextClickListener implements android.view.View.OnClickListener {

    final DeviceOtherFragment fragment;

    NextClickListener(DeviceOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DeviceBluetoothFragment fragment2 = new DeviceBluetoothFragment(fragment.mYesSelected);
        TransferUtils.addFragment(fragment.getFragmentManager(),
                "DEVICE_BLUETOOTH_FRAGMENT", fragment2);
    }

}
