/*
 * Dialog button listener that calls the activity's dialWithSim with the key given at construction
 * and the fixed value 1, whichever button was pressed.
 */
package com.miui.mihome;

import android.content.DialogInterface;

class DualSimCancelClickListener implements DialogInterface.OnClickListener {
    final DualSimAdaptationActivity mActivity;
    final String simKey;
    DualSimCancelClickListener(DualSimAdaptationActivity activity, String key) {
        super();
        this.mActivity = activity;
        this.simKey = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        mActivity.dialWithSim(this.simKey, 1);
    }
}
