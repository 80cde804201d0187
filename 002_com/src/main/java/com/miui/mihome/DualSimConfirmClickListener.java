/*
 * Dialog button listener that calls the activity's sendSmsWithSim with its stored key and the
 * fixed value 1, whichever dialog button triggered it.
 */
package com.miui.mihome;

import android.content.DialogInterface;

class DualSimConfirmClickListener implements DialogInterface.OnClickListener {
    final DualSimAdaptationActivity mActivity;
    final String simKey;
    DualSimConfirmClickListener(DualSimAdaptationActivity activity, String key) {
        super();
        this.mActivity = activity;
        this.simKey = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        mActivity.sendSmsWithSim(this.simKey, 1);
    }
}
