/*
 * Saves the tapped account from the activity's adapter and returns it as the result.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

class AccountsChangedItemListener implements android.content.DialogInterface.OnClickListener {

    final ContactEditorAccountsChangedActivity activity;

    AccountsChangedItemListener(ContactEditorAccountsChangedActivity contacteditoraccountschangedactivity) {
        activity = contacteditoraccountschangedactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Ignores the tap when the adapter is missing or the index is not below the adapter's
        // count.
        if (activity.accountListAdapter != null && activity.accountListAdapter.getCount() > i) {
            activity.saveAccountAndReturnResult(activity.accountListAdapter.getItem(i));
        }
    }
}
