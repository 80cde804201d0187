/*
 * Handles a two-item choice dialog: it always closes the dialog first, then routes the chosen item
 * to the matching activity method.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final PrivatePreferenceActivity activity;

    ChoiceClickListener(PrivatePreferenceActivity privatePreferenceActivity) {
        this.activity = privatePreferenceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The first item (index 0) calls onFirstOptionSelected and the second (index 1) calls
        // onSecondOptionSelected; any other index only dismisses.
        switch (i) {
            case 0:
                this.activity.onFirstOptionSelected();
                return;
            case 1:
                this.activity.onSecondOptionSelected();
                return;
            default:
                return;
        }
    }
}
