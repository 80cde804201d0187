/*
 * Closes the dialog when its button is clicked, ignoring which button it was and leaving the
 * activity untouched.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PrivatePreferenceActivity activity;

    CancelClickListener(PrivatePreferenceActivity privatePreferenceActivity) {
        this.activity = privatePreferenceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
