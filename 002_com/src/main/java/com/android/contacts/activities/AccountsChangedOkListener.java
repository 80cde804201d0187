/*
 * Dialog button handler that clears the stored default account and closes the editor flow.
 * setResult runs before finish so the caller receives RESULT_OK.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

class AccountsChangedOkListener implements android.content.DialogInterface.OnClickListener {

    final ContactEditorAccountsChangedActivity activity;

    AccountsChangedOkListener(ContactEditorAccountsChangedActivity contacteditoraccountschangedactivity) {
        activity = contacteditoraccountschangedactivity;
    }

    /**
     * Passes null to saveDefaultAccount, then finishes with RESULT_OK.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.editorUtils.saveDefaultAccount(null);
        activity.setResult(android.app.Activity.RESULT_OK);
        activity.finish();
    }
}
