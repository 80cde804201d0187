/*
 * Runs the duplicate-contact removal across all accounts on a background thread for
 * RemoveDuplicateService, with master auto-sync switched off during the work when the service's
 * mAutoSync flag is set. The finally block turns sync back on and stops the service whether the
 * removal finishes or throws.
 */
package com.android.contacts.preference;

import android.accounts.Account;
import android.content.ContentResolver;
import android.util.Log;

import com.android.contacts.model.AccountTypeManager;
import com.android.contacts.model.AccountWithDataSet;

import java.util.List;

import normerio.miui.app.RemoveDuplicateContacts;

class DeleteThread extends Thread {
    final RemoveDuplicateService service;
    DeleteThread(RemoveDuplicateService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        try {
            if (service.mAutoSync) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
            long startTime = System.currentTimeMillis();
            List<AccountWithDataSet> list = AccountTypeManager.getInstance(
                    service.mContext).getAccounts(true);
            // The removal call takes an Account array, so each AccountWithDataSet from the list is
            // assigned into it directly as an Account.
            Account[] accounts = new Account[list.size()];
            for (int i = 0; i < list.size(); i++) {
                accounts[i] = list.get(i);
            }
            RemoveDuplicateContacts.remove(accounts, service.mContext.getContentResolver(),
                    service.mListener, false);
            
            Log.d("RemoveDuplicateService", "*****deleted duplicate contact time coast : "
                    + (System.currentTimeMillis() - startTime));
        } finally {
            if (service.mAutoSync) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
            service.stopSelf();
        }
    }
}
