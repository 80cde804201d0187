/*
 * Hosts only an account list dialog, shown under the tag "Import", and offers it helpers to choose
 * and describe accounts. getSyncableAccounts keeps Google and Exchange accounts that hold at least
 * one contact. formatAccounts packs a list of accounts into one delimited string.
 */
package com.android.contacts.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.ContactsUtils;
import com.android.contacts.model.AccountWithDataSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

public class MigrateContactsToXiaomiAccountActivity extends Activity {
    @Override
    protected void onCreate(Bundle bundle) {
        // The dialog is added anew on every create, so none is restored from the saved state.
        super.onCreate(null);
        new AccountListDialog(this).show(getFragmentManager(), "Import");
    }

    /**
     * Returns null when the account set is null and an empty list when no account qualifies, so
     * callers must handle both.
     */
    final List<AccountWithDataSet> getSyncableAccounts() {
        Set<AccountWithDataSet> accoutSets = ContactsUtils.getAccountInfoSet(this);
        if (accoutSets == null) {
            return null;
        }
        List<AccountWithDataSet> accountList = Lists.newArrayList();
        for (AccountWithDataSet aco : accoutSets) {
            if (aco.count > 0) {
                if ("com.google".equals(aco.type) || "com.android.exchange".equals(aco.type)) {
                    accountList.add(aco);
                }
            }
        }
        return accountList;
    }

    /**
     * Joins entries with ";" and fields with ","; an empty dataSet leaves a trailing comma, e.g.
     * "acct,com.google,;work,com.android.exchange,".
     */
    final String formatAccounts(List<AccountWithDataSet> accounts) {
        StringBuilder accountListBuilder = new StringBuilder();
        for (AccountWithDataSet accoutObject : accounts) {
            if (accountListBuilder.length() != 0) {
                accountListBuilder.append(";");
            }
            accountListBuilder.append(accoutObject.name).append(",");
            accountListBuilder.append(accoutObject.type).append(",");
            if (!TextUtils.isEmpty(accoutObject.dataSet)) {
                accountListBuilder.append(accoutObject.dataSet);
            }
        }
        Log.d("MigrateContactsToXiaomiAccountActivity", "The formated accounts is:" + accountListBuilder);
        return accountListBuilder.toString();
    }
}
