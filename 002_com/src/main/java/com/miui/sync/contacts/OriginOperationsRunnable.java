/*
 * Empties the shared pending-operations map, hands each operation to the helper, and records how
 * many batch entries each one added so the batch results can be matched back in
 * updateMiuiRawContacts. The batch is executed whenever it grows past 400 entries and once more at
 * the end. Photo updates that produced no batch entries are replayed afterwards, and a diff sync
 * is scheduled last.
 */
package com.miui.sync.contacts;

import android.content.ContentProviderResult;

import com.android.providers.contacts.t9.T9Helper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Applies queued origin operations in one pass: each insert, update or delete goes to the helper,
 * whose own task writes it; a batch that the helper holds is executed and handed back to it.
 */
class OriginOperationsRunnable implements Runnable {
    final ContactsSyncHelper syncHelper;

    OriginOperationsRunnable(ContactsSyncHelper helper) {
        this.syncHelper = helper;
    }

    @Override // java.lang.Runnable
    public void run() {
        long startTime = System.currentTimeMillis();
        CopyOnWriteArrayList<OriginOperation> operations = new CopyOnWriteArrayList<>();
        Iterator it = ContactsSyncHelper.pendingOriginOperations.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CopyOnWriteArrayList<OriginOperation>> entry = (Map.Entry) it.next();
            operations.addAll(entry.getValue());
        }
        // Clearing the shared map lets the data observer schedule diff syncs again, since it skips
        // them while any operation is pending.
        ContactsSyncHelper.pendingOriginOperations.clear();
        // These are parallel lists: the n-th count is how many batch entries the n-th recorded
        // operation added.
        LinkedList<OriginOperation> batchedOps = new LinkedList<>();
        LinkedList<Integer> batchedCounts = new LinkedList<>();
        List<OriginOperation> photoUpdateQueue = new ArrayList<>();
        Iterator it2 = operations.iterator();
        // This is the batch size already attributed to earlier operations.
        int offset = 0;
        while (it2.hasNext()) {
            OriginOperation op = (OriginOperation) it2.next();
            if (op.operationType == ContactsSyncHelper.OriginOperationType.INSERT) {
                this.syncHelper.insertOriginContact(op.localRawId);
            } else if (op.operationType == ContactsSyncHelper.OriginOperationType.DELETE) {
                this.syncHelper.deleteOriginContact(op.localRawId, op.originRawId);
            } else if (op.operationType == ContactsSyncHelper.OriginOperationType.UPDATE) {
                this.syncHelper.updateOriginContact(op.localRawId);
            } else if (op.operationType == ContactsSyncHelper.OriginOperationType.DELETEALL) {
                this.syncHelper.requestDeleteAll();
                // Delete-all skips the bookkeeping below, so it is neither recorded nor queued for
                // a photo update.
                continue;
            }
            // Example: with 5 entries before the call and 8 after, number is 3 and offset becomes
            // 8.
            int number = this.syncHelper.batchOperation.size() - offset;
            // Zero means the helper added nothing to the batch for this operation.
            if (number == 0) {
                if (op.updatePhoto) {
                    photoUpdateQueue.add(op);
                }
            } else {
                batchedOps.addLast(op);
                batchedCounts.addLast(Integer.valueOf(number));
                offset = this.syncHelper.batchOperation.size();
                // Flushes once more than 400 operations are pending. Resetting offset to 0 relies
                // on execute leaving batchOperation empty.
                if (this.syncHelper.batchOperation.size() > 400) {
                    ContentProviderResult[] results = this.syncHelper.batchOperation.execute();
                    this.syncHelper.updateMiuiRawContacts(batchedOps, batchedCounts, results);
                    offset = 0;
                }
            }
        }
        // Executes whatever remains below the threshold.
        if (this.syncHelper.batchOperation.size() > 0) {
            ContentProviderResult[] results2 = this.syncHelper.batchOperation.execute();
            this.syncHelper.updateMiuiRawContacts(batchedOps, batchedCounts, results2);
        }
        // Photo updates run only after every batch has been executed; an update writes the photo too.
        for (OriginOperation op2 : photoUpdateQueue) {
            this.syncHelper.updateOriginContact(op2.localRawId);
        }
        // This is scheduled last, after all batches and photo updates have run.
        this.syncHelper.scheduleDiffSync();
        T9Helper.logDebugWithId(startTime, "originOperationsRunnable");
    }
}
