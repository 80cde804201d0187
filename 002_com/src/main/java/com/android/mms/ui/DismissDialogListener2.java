/*
 * Dialog click listener with no state that closes the dialog for one button and ignores all other
 * buttons.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    DismissDialogListener2() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the positive button dismisses here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Other buttons leave the dialog open unless something else closes it.
            dialogInterface.dismiss();
        }
    }
}
