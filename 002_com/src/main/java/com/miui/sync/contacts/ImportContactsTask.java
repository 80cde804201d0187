/*
 * Copies every non-deleted, non-SIM system raw contact into the local store under the current
 * account, in batches, as posted by importContacts. The importing flag is held for the whole run,
 * so ContactDataObserver schedules no diff sync meanwhile. It is cleared on the early return for a
 * null cursor and at the end. Unlike the diff sync, this task does not touch originVersions.
 */
package com.miui.sync.contacts;

import android.accounts.Account;
import android.content.Entity;
import android.content.EntityIterator;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContacts;

import com.android.contacts.simcontacts.SimCommUtils;
import com.android.providers.contacts.t9.T9Helper;
import com.miui.cloudservice.contacts.ContactSyncHelper;
import com.miui.cloudservice.contacts.RawContact;

import miui.provider.BatchOperationQueue;
import miui.provider.RawContactsContract;

class ImportContactsTask implements Runnable {
    final ContactsSyncHelper helper;

    ImportContactsTask(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.importing.set(true);
        long starToImportMillis = System.currentTimeMillis();
        final BatchOperationQueue liteQueue = new BatchOperationQueue(helper.mContext.getContentResolver(), "com.selterix.contacts");
        Uri rawContactUri = ContactsContract.RawContactsEntity.CONTENT_URI;
        Cursor cursor = helper.mContext.getContentResolver().query(rawContactUri, null, "deleted= 0", null, null);
        if (cursor == null) {
            helper.importing.set(false);
            return;
        }
        EntityIterator iterator = RawContactsContract.newEntityIterator(cursor);
        try {
            while (iterator.hasNext()) { // 存在联系人数据
                Entity entity = iterator.next();
                RawContact rawContact = ContactSyncHelper.parseContact(entity);
                String accountName = entity.getEntityValues().getAsString(RawContacts.ACCOUNT_NAME);
                String sourceType = entity.getEntityValues().getAsString(RawContacts.ACCOUNT_TYPE);
                if (!SimCommUtils.isSimAccountType(sourceType)) {// 非SIM联系人插入到本地联系人数据库中
                    Account account = helper.getAccount(false);
                    SelteRixContactOperations.insert(liteQueue, rawContact, account, rawContact.getRawContactId());
                    // Flushing once the queue passes 100 operations keeps each batch at 101 writes
                    // at most; the last partial batch is flushed after the loop.
                    if (liteQueue.size() > 100) {
                        liteQueue.flush();
                    }
                }
            }
            if (liteQueue.size() > 0) {
                liteQueue.flush();
            }
        } finally {
            iterator.close();
        }
        T9Helper.logDebugWithId(starToImportMillis, "importContacts");
        // The flag is cleared only after the last flush, so a notification that arrives during the
        // final writes is still ignored.
        helper.importing.set(false);
    }
}
