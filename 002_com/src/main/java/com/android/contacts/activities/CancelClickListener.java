/*
 * Ends the host activity when the dialog's cancel button is pressed, reaching it through the
 * dialog's activity field.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AccountListDialog dialog;

    CancelClickListener(AccountListDialog accountListDialog) {
        dialog = accountListDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.activity.finish();
    }
}
