/*
 * Pushes one local raw contact's current data onto its linked system raw contact. It loads the
 * local contact and then the system one, and stops if either is missing or the local row's account
 * is a SIM one. Otherwise it writes the update through OriginContactOperations.update and re-reads
 * the system version.
 */
package com.miui.sync.contacts;

import android.accounts.Account;

import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.t9.T9Helper;
import com.miui.cloudservice.contacts.RawContact;

import miui.provider.BatchOperationQueue;

class UpdateOriginContactTask implements Runnable {
    final ContactsSyncHelper helper;
    final long originRawContactId;
    final long localRawContactId;

    UpdateOriginContactTask(ContactsSyncHelper helper, long localRawContactId, long originRawContactId) {
        this.helper = helper;
        this.localRawContactId = localRawContactId;
        this.originRawContactId = originRawContactId;
    }

    @Override
    public void run() {
        T9Helper.logd("[originUpdateContact] localRawContactId = " + String.valueOf(localRawContactId));
        if (originRawContactId > 0) {
            BatchOperationQueue queue = new BatchOperationQueue(helper.mContext.getContentResolver(), "com.android.contacts");
            RawContact serverRawContact = helper.getLocalRawContact(localRawContactId);
            if (serverRawContact == null) {
                T9Helper.logd("[originUpdateContact] serverRawContact is null");

                return;
            }
            RawContact localRawContact = helper.getOriginRawContact(originRawContactId);
            if (localRawContact == null) {
                T9Helper.logd("[originUpdateContact] localRawContact is null");
                return;
            }
            Account account = helper.getRawContactAccount(localRawContactId);
            if (account == null || !SimCommUtils.isSimAccountType(account.type)) {
                OriginContactOperations.update(queue, localRawContact, serverRawContact);
                queue.flush();
                // The version is cached after the write, so the next diff sync sees this row at
                // its cached version and does not copy the change back into the local store.
                long version = helper.getRawContactVersion(originRawContactId);
                ContactsSyncHelper.originVersions.put(originRawContactId, version);
            }
        }
    }
}
