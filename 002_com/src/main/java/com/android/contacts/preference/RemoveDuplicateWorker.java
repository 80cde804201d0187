/*
 * Background thread that performs duplicate removal for RemoveDuplicateService. It turns the
 * accounts from getAccounts(true) into an Account array and passes them, with the service's
 * progress callback, to DuplicateContactsRemover. The finally block restores master sync and stops
 * the service even when removal throws.
 */
package com.android.contacts.preference;

import android.accounts.Account;
import android.content.ContentResolver;
import android.util.Log;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

import miui.contacts.DuplicateContactsRemover;

class RemoveDuplicateWorker extends Thread {
    final RemoveDuplicateService service;

    RemoveDuplicateWorker(RemoveDuplicateService removeDuplicateService) {
        this.service = removeDuplicateService;
    }

    @Override
    public void run() {
        try {
            // Master sync is switched off only when the service recorded it as enabled. The
            // finally block checks the same flag, so it re-enables sync only in that case.
            if (this.service.masterSyncEnabled) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
            long start = System.currentTimeMillis();
            List<AccountWithDataSet> accounts = AccountTypeManager.getInstance(this.service.mContext).getAccounts(true);
            Account[] selectedAccounts = new Account[accounts.size()];
            for (int i = 0; i < accounts.size(); i++) {
                // This assignment compiles because AccountWithDataSet is a subtype of Account.
                selectedAccounts[i] = accounts.get(i);
            }
            DuplicateContactsRemover.removeDuplicates(selectedAccounts, this.service.mContext.getContentResolver(), this.service.progressCallback, false);
            Log.d("RemoveDuplicateService", "*****deleted duplicate contact time coast : " + (System.currentTimeMillis() - start));
        } finally {
            if (this.service.masterSyncEnabled) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
            // stopSelf runs on every outcome, so the service ends together with this thread.
            this.service.stopSelf();
        }
    }
}
