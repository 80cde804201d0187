/*
 * Copies the service's picked phone contacts onto the SIM on a separate thread. Every picked
 * contact URI is first expanded into SIM entries by SimContactsReader, and the total is reported.
 * Each entry is then written with exportSimContact, with progress reported per entry and failures
 * counted. When displaySimContacts returns true, entries whose export returned 0 are also queued
 * through importSimContact on a BatchOperationQueue that is flushed in batches. The listener hears
 * onTotalCount once, onProgress for 1 through n, then onImportFinished with the total and failed
 * counts.
 */
package com.android.contacts.simcontacts;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

import miui.provider.BatchOperationQueue;

class SimContactsLoadThread extends Thread {
    final MiuiSimContactService service;

    SimContactsLoadThread(MiuiSimContactService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        int i;
        ArrayList<SimContact> allSimContacts = new ArrayList<>();
        // pickedContacts holds URI strings, and each can expand to several entries; for example, a
        // contact with three numbers on a non-USIM card gives three.
        for (String uri : this.service.pickedContacts) {
            allSimContacts.addAll(SimContactsReader.loadContacts(this.service.getContentResolver(), Uri.parse(uri), this.service.simSubId));
        }
        // Every callback is guarded because progressListener may be null, in which case the work
        // still runs silently.
        if (this.service.progressListener != null) {
            this.service.progressListener.onTotalCount(allSimContacts.size());
        }
        boolean hasEmails = SimCommUtils.displaySimContacts(this.service.getContentResolver());
        int failedCount = 0;
        BatchOperationQueue op = new BatchOperationQueue(this.service.getContentResolver(), "com.selterix.contacts");
        i = 0;
        Iterator<SimContact> iterator = allSimContacts.iterator();
        while (iterator.hasNext()) {
            SimContact c = iterator.next();
            if (this.service.progressListener != null) {
                // i is only the 1-based progress index and is not used for anything else.
                i++;
                this.service.progressListener.onProgress(i);
            }
            // Read after the export, which is why getLastError is queried for the entry's own slot
            // right below.
            int rawContactId = SimCommUtils.exportSimContact(this.service.getContentResolver(), c);
            // Entries are queued only when getLastError for the entry's slot returns 0; any
            // other value counts the entry as failed.
            if (SimCommUtils.getLastError(this.service.getContentResolver(), c.slot) == 0) {
                if (rawContactId == 0 || -1 == rawContactId) {
                    failedCount++;
                }
                // Only when displaySimContacts returned true and the export returned 0 is the
                // entry's SIM row id looked up and the entry queued for import.
                if (hasEmails && rawContactId == 0) {
                    c.id = SimCommUtils.getSimContactId(this.service.getContentResolver(), c);
                    SimCommUtils.importSimContact(op, c, SimCommUtils.isUsimPhonebook(this.service.getContentResolver(), c.slot));
                    // A flush happens as soon as the queue holds more than 100 operations, which
                    // keeps each batch bounded.
                    if (op.size() > 100) {
                        op.flush();
                    }
                }
            } else {
                failedCount++;
            }
        }
        // Applies the last partial batch, which would otherwise be lost.
        if (op.size() > 0) {
            op.flush();
        }
        if (this.service.progressListener != null) {
            this.service.progressListener.onImportFinished(allSimContacts.size(), failedCount);
        }
    }
}
