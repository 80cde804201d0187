/*
 * Dialog button handler that finishes the given FindDeviceDisabledActivity whichever button was
 * pressed, because the which argument is ignored.
 */
package com.xiaomi.xmsf.account.ui;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {
    final FindDeviceDisabledActivity activity;

    FinishActivityClickListener(FindDeviceDisabledActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
