/*
 * Finishes the activity when its dialog is cancelled, for example by Back or an outside tap, so no
 * screen without a dialog is left behind.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

class AccountsChangedCancelListener implements android.content.DialogInterface.OnCancelListener {

    final ContactEditorAccountsChangedActivity activity;

    AccountsChangedCancelListener(ContactEditorAccountsChangedActivity contacteditoraccountschangedactivity) {
        activity = contacteditoraccountschangedactivity;
    }

    public void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}
