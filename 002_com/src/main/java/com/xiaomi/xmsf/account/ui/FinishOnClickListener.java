/*
 * Dialog button handler that closes the FindDeviceDisabledActivity it was built with. The button
 * index is never consulted.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
    final FindDeviceDisabledActivity activity;

    FinishOnClickListener(FindDeviceDisabledActivity findDeviceDisabledActivity) {
        this.activity = findDeviceDisabledActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
