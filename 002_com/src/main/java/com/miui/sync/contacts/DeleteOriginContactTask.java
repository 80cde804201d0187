/*
 * Deletes one system raw contact that a local row pointed to, then drops its cached version so the
 * diff sync no longer tracks it.
 */
package com.miui.sync.contacts;

import android.accounts.Account;

import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.t9.T9Helper;

import miui.provider.BatchOperationQueue;

class DeleteOriginContactTask implements Runnable {
    final ContactsSyncHelper helper;
    final long originRawContactId;
    final Long localRawContactId;

    DeleteOriginContactTask(ContactsSyncHelper helper, Long localRawContactId, long originRawContactId) {
        this.helper = helper;
        this.localRawContactId = localRawContactId;
        this.originRawContactId = originRawContactId;
    }

    @Override
    public void run() {
        T9Helper.logd("[originDeleteContact] localRawContactId = " + localRawContactId);
        if (originRawContactId > 0) {
            BatchOperationQueue queue = new BatchOperationQueue(helper.mContext.getContentResolver(), "com.android.contacts");
            // The account is read from the local row by its local id. If that row is already gone
            // the result is null and the delete still goes ahead; only a SIM account stops it.
            Account account = helper.getRawContactAccount(localRawContactId);
            if (account == null || !SimCommUtils.isSimAccountType(account.type)) {
                OriginContactOperations.delete(queue, originRawContactId);
                queue.flush();
                ContactsSyncHelper.originVersions.remove(originRawContactId);
            }
        }
    }
}
