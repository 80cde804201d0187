/*
 * Deletes a list of contacts on a background thread for RemoveDuplicateService, adding one delete
 * operation per contact id to a queue and sending the queue in batches. For each id it first gets
 * the contact's lookup URI from the service and removes matching SIM entries, then queues the
 * delete. It reports each index to the service's progressCallback, and at the end reports the full
 * count and calls onCompleted. Master sync is turned off for the run when the service recorded it
 * as enabled, and the finally block turns it back on and stops the service even when a delete
 * throws.
 */
package com.android.contacts.preference;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.android.contacts.simcontacts.SimCommUtils;

import miui.provider.BatchOperationQueue;

class BatchDeleteThread extends Thread
{
    BatchOperationQueue batchOperator;
    private long[] contactIds;
    final RemoveDuplicateService service;

    public BatchDeleteThread(RemoveDuplicateService removeService, long[] ids)
    {
        this.service = removeService;
        this.batchOperator = new BatchOperationQueue(this.service.getContentResolver(), "com.selterix.contacts");
        this.contactIds = ids;
    }

    @Override
    public void run()
    {
        try
        {
            if (this.service.masterSyncEnabled) {
                ContentResolver.setMasterSyncAutomatically(false);
            }
            long startTime = System.currentTimeMillis();

            for (int i = 0; i < this.contactIds.length; i++) {
                long contactId = this.contactIds[i];

                Uri lookupUri = this.service.getContactLookupUri(contactId);
                SimCommUtils.deleteSimContactByContactId(this.service.mContext.getContentResolver(), contactId);
                ContentProviderOperation deleteOpt = ContentProviderOperation.newDelete(lookupUri).build();

                this.batchOperator.add(deleteOpt);

                // Flush the batch once it grows past 100 operations
                if (this.batchOperator.size() > 100) {
                    this.batchOperator.flush();
                }

                // A null callback only skips progress reporting; the deletes still go ahead.
                if (this.service.progressCallback == null)
                    continue;
                this.service.progressCallback.onProgress(i);
            }

            // Sends the operations queued after the last threshold flush; when none are left,
            // nothing is flushed.
            if (this.batchOperator.size() > 0) {
                this.batchOperator.flush();
            }
            if (this.service.progressCallback != null) {
                // Reports contactIds.length as the final value, one past the last per-item index,
                // which was length - 1.
                this.service.progressCallback.onProgress(this.contactIds.length);
                this.service.progressCallback.onCompleted(false);
            }
            long endTime = System.currentTimeMillis();
            Log.d("RemoveDuplicateService", "*****batch delete contact time coast : " + (endTime - startTime));
        } finally {
            if (this.service.masterSyncEnabled) {
                ContentResolver.setMasterSyncAutomatically(true);
            }
            this.service.stopSelf();
        }
    }
}
