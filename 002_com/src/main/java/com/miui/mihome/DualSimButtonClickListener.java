/*
 * Forwards any click on its view to the held activity's onSetupCompleted, whichever view was
 * clicked.
 */
package com.miui.mihome;

import android.view.View;

class DualSimButtonClickListener implements View.OnClickListener {
    final DualSimAdaptationActivity mActivity;
    DualSimButtonClickListener(DualSimAdaptationActivity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        mActivity.onSetupCompleted();
    }
}
