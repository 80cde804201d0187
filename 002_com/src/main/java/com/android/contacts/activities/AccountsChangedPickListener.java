/*
 * View click handler that fetches the current account list on each click and, if there is exactly
 * one account, saves it and returns it as the activity's result.
 */
package com.android.contacts.activities;

import android.view.View;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

class AccountsChangedPickListener implements android.view.View.OnClickListener {

    final ContactEditorAccountsChangedActivity activity;

    AccountsChangedPickListener(ContactEditorAccountsChangedActivity contacteditoraccountschangedactivity) {
        activity = contacteditoraccountschangedactivity;
    }

    public void onClick(View view) {
        List<AccountWithDataSet> list = AccountTypeManager.getInstance(activity).getAccounts();
        // Zero or several accounts leave the click with no effect here.
        if (list.size() == 1) {
            activity.saveAccountAndReturnResult(list.get(0));
        }
    }
}
