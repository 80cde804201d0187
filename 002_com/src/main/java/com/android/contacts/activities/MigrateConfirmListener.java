package com.android.contacts.activities;

import android.content.DialogInterface;

import java.util.List;

/**
 * Dialog confirm button that starts a MigrateContactsTask on each click. The task is given this
 * listener, and through it the account list and dialog captured at construction.
 */
class MigrateConfirmListener implements android.content.DialogInterface.OnClickListener {

    final List accountList;
    final ImportAccountDialog dialog;

    MigrateConfirmListener(ImportAccountDialog importaccountdialog, List list) {
        dialog = importaccountdialog;
        accountList = list;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        (new MigrateContactsTask(this)).execute(new Void[0]);
    }
}
