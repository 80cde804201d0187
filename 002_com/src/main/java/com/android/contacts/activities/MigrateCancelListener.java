package com.android.contacts.activities;

import android.content.DialogInterface;

/**
 * Dialog button that abandons the import by finishing the activity that owns the import dialog.
 */
class MigrateCancelListener implements android.content.DialogInterface.OnClickListener {

    final ImportAccountDialog dialog;

    MigrateCancelListener(ImportAccountDialog importaccountdialog) {
        dialog = importaccountdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        dialog.activity.finish();
    }
}
