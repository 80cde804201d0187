/*
 * Creates the system copy of one local raw contact and links the two. It reads the local contact
 * and its account, skips SIM accounts, and inserts the contact into the system provider. The new
 * system id comes from the first result URI; that id's current version is cached in
 * originVersions, and the id is finally written into the local row's origin_id. Caching the
 * version lets the next diff sync treat the new system row as known instead of importing it back.
 */
package com.miui.sync.contacts;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.t9.T9Helper;
import com.miui.cloudservice.contacts.RawContact;

import miui.provider.BatchOperationQueue;
import miui.provider.RawContactsContract;

class InsertOriginContactTask implements Runnable {
    final ContactsSyncHelper helper;
    final long localRawContactId;

    InsertOriginContactTask(ContactsSyncHelper helper, long localRawContactId) {
        this.helper = helper;
        this.localRawContactId = localRawContactId;
    }

    @Override
    public void run() {
        T9Helper.logd("[originInsertContact] localRawContactId = " + String.valueOf(localRawContactId));
        if (localRawContactId > 0) {
            BatchOperationQueue queue = new BatchOperationQueue(helper.mContext.getContentResolver(), "com.android.contacts");
            RawContact localRawContact = helper.getLocalRawContact(localRawContactId);
            if (localRawContact == null) {
                T9Helper.logd("[originInsertContact Error] loacalRawContact is null !");
                return;
            }
            Account account = helper.getRawContactAccount(localRawContactId);
            // A null account does not stop the insert.
            if (account != null && SimCommUtils.isSimAccountType(account.type)) {
                return;
            }
            OriginContactOperations.insert(queue, localRawContact, account);
            // The first result's URI gives the new raw contact id. A null URI leaves the local
            // row unlinked.
            ContentProviderResult[] results = queue.flush();
            Uri originUri = results == null || results.length == 0 ? null : results[0].uri;
            if (originUri == null) {
                T9Helper.logd("[originInsertContact] originUri is null");
                return;
            }
            T9Helper.logd("[originInsertContact] originUri = " + originUri.toString());
            // parseId reads the trailing number of the URI, so a URI ending in /42 gives 42.
            long id = ContentUris.parseId(originUri);
            long version = helper.getRawContactVersion(id);
            ContactsSyncHelper.originVersions.put(id, version);
            BatchOperationQueue liteQueue = new BatchOperationQueue(helper.mContext.getContentResolver(), "com.selterix.contacts");
            // The local row is linked last, so if the system insert yields no URI it keeps no
            // origin_id, and insertOriginContact will post it again on a later call.
            ContentProviderOperation op = ContentProviderOperation.newUpdate(
                    RawContactsContract.CONTENT_URI).withSelection(
                    RawContacts._ID + "=?", new String[]{String.valueOf(localRawContactId)}).withValue(
                    "origin_id", id).build();
            liteQueue.add(op);
            liteQueue.flush();
        }
    }
}
