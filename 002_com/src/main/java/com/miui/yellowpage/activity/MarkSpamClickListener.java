/*
 * On a button click, marks the activity's number as spam and then closes its dialog if it is still
 * showing.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import normerio.miui.provider.yellowpage.YellowPageUtils;

class MarkSpamClickListener implements DialogInterface.OnClickListener {
    final MarkNumberActivity activity;

    MarkSpamClickListener(MarkNumberActivity markNumberActivity) {
        this.activity = markNumberActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This call passes -1 and true, unlike the other markAntiSpam calls here, which pass a
        // category id and false.
        YellowPageUtils.markAntiSpam(this.activity, this.activity.mNumber, -1, true);
        if (this.activity.mDialog.isShowing()) {
            this.activity.mDialog.dismiss();
        }
    }
}
