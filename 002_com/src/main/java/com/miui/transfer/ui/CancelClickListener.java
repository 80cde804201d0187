/*
 * Acts as the back button of DeviceBluetoothFragment: a click pops the top entry off the fragment
 * manager's stack, returning to the previous step.
 */
package com.miui.transfer.ui;

import android.view.View;

import com.miui.transfer.util.TransferUtils;

class CancelClickListener implements View.OnClickListener {

    final DeviceBluetoothFragment fragment;

    CancelClickListener(DeviceBluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TransferUtils.popFragment(fragment.getFragmentManager());
    }
}
