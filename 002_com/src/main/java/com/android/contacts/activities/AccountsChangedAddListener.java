/*
 * Dialog button handler that opens the add-account screen. It passes request code 1, so the new
 * account comes back through the activity's onActivityResult under that code.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

class AccountsChangedAddListener implements android.content.DialogInterface.OnClickListener {

    final ContactEditorAccountsChangedActivity activity;

    AccountsChangedAddListener(ContactEditorAccountsChangedActivity contacteditoraccountschangedactivity) {
        activity = contacteditoraccountschangedactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        activity.startActivityForResult(activity.editorUtils.createAddAccountIntent(), 1);
    }
}
