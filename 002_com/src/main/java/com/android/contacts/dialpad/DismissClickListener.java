/*
 * Dialog button handler that dismisses the confirmation fragment it was built with, whichever
 * button was clicked.
 */
package com.android.contacts.dialpad;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialogFragment fragment;
    
    DismissClickListener(ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.dismiss();
    }
}
