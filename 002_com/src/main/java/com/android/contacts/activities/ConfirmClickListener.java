/*
 * Starts the migration when the user confirms. It keeps the dialog and the shown account list so
 * the task can reach the host activity and format that same list.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

import java.util.List;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final AccountListDialog dialog;
    final List list;

    ConfirmClickListener(AccountListDialog accountListDialog, List list) {
        dialog = accountListDialog;
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new task is made on each click, since an AsyncTask instance can run only once.
        new MigrateTask(this).execute(new Void[0]);
    }
}
