/*
 * Dismisses the dialog and finishes the activity, without saving anything or changing the read
 * flag.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class FinishClickListener2 implements DialogInterface.OnClickListener {
    final ClassZeroActivity activity;

    FinishClickListener2(ClassZeroActivity classZeroActivity) {
        this.activity = classZeroActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
