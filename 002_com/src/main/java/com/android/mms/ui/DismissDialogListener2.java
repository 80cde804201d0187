package com.android.mms.ui;

import android.content.DialogInterface;

final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    DismissDialogListener2() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; only that button dismisses here.
        if (which == -1) {
            dialogInterface.dismiss();
        }
    }
}
