/*
 * Deletes system contacts by their aggregate contact ids on the worker thread, as posted by
 * ContactsSyncHelper.deleteOriginContacts. Every delete goes into one queue on the system contacts
 * authority, and the queue is written in a single flush at the end.
 */
package com.miui.sync.contacts;

import java.util.ArrayList;
import java.util.Iterator;

import miui.provider.BatchOperationQueue;

class BatchDeleteOriginContactsTask implements Runnable {
    final ContactsSyncHelper helper;
    final ArrayList originContactIds;

    BatchDeleteOriginContactsTask(ContactsSyncHelper helper, ArrayList originContactIds) {
        this.helper = helper;
        this.originContactIds = originContactIds;
    }

    @Override
    public void run() {
        BatchOperationQueue queue = new BatchOperationQueue(helper.mContext.getContentResolver(), "com.android.contacts");
        Iterator it = originContactIds.iterator();
        while (it.hasNext()) {
            Long contactId = (Long) it.next();
            OriginContactOperations.deleteByContactId(queue, contactId);
        }
        queue.flush();
    }
}
