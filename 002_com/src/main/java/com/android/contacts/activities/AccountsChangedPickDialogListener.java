/*
 * Dialog button handler that re-reads the device's accounts on every click, so it sees accounts
 * added since the dialog opened.
 */
package com.android.contacts.activities;

import android.content.DialogInterface;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

class AccountsChangedPickDialogListener implements android.content.DialogInterface.OnClickListener {

    final ContactEditorAccountsChangedActivity activity;

    AccountsChangedPickDialogListener(ContactEditorAccountsChangedActivity contacteditoraccountschangedactivity) {
        activity = contacteditoraccountschangedactivity;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        List<AccountWithDataSet> list = AccountTypeManager.getInstance(activity).getAccounts();
        // Acts only when exactly one account exists; with zero or several accounts the click does
        // nothing and the dialog's other handling applies. Which button was pressed is ignored.
        if (list.size() == 1) {
            activity.saveAccountAndReturnResult(list.get(0));
        }
    }
}
