/*
 * Returns from the other-device screen by popping the top back-stack entry of the fragment's
 * manager whenever the attached view is clicked.
 */
package com.miui.transfer.ui;

import android.view.View;

import com.miui.transfer.util.TransferUtils;

class BackClickListener implements android.view.View.OnClickListener {

    final DeviceOtherFragment fragment;

    BackClickListener(DeviceOtherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TransferUtils.popFragment(fragment.getFragmentManager());
    }

}
