/*
 * Runs the service's batch import or delete of its selected SIM contacts on a worker thread. Each
 * contact is first stamped with the service's simSubId. Imports are queued on a
 * BatchOperationQueue and flushed in batches, while deletes go to the SIM one at a time;
 * resultListener hears progress, cancel and finish. After the loop the thread flushes any
 * remaining imports. After deletes it sends a sync broadcast when displaySimContacts is true. It
 * then clears isRunning, posts a finish notification for imports when showFinishNotification is
 * set, and stops the service.
 */
package com.android.contacts.simcontacts;

import android.content.Intent;
import android.util.Log;

import com.miui.selterix.R;

import java.util.Iterator;

import miui.provider.BatchOperationQueue;

import com.android.contacts.sim.SimCardUtilsProxy;

class SimOperationThread extends Thread {
    final MiuiSimContactService service;

    public SimOperationThread(MiuiSimContactService service) {
        super("ImportDeleteThread");
        this.service = service;
    }

    @Override
    public void run() {
        BatchOperationQueue op = new BatchOperationQueue(this.service.getContentResolver(), "com.selterix.contacts");
        int done = 0;
        // mCanceled is checked before each contact, so a cancel takes effect at the next contact.
        // That contact is not processed, onCancel fires once and the loop ends.
        for (Iterator iterator = this.service.contacts.iterator(); iterator.hasNext();) {
            SimContact contact = (SimContact) iterator.next();
            contact.slot = this.service.simSubId;
            if (!this.service.mCanceled) {
                done++;
                if (this.service.operation == SimCommUtils.SimOperation.IMPORT) {
                    Log.i("MiuiSimContactService", "import sim contacts");
                    SimCommUtils.importSimContact(op, contact, this.service.mAccount);
                    // Imports are applied in batches; progress is reported per applied batch
                    if (op.size() > 100) {
                        op.flush();
                        if (this.service.resultListener != null) {
                            this.service.resultListener.onProgressUpdate(this.service.progressTitleId, this.service.contacts.size(), done, this.service.operation);
                        }
                    }
                    continue;
                }
                if (this.service.operation == SimCommUtils.SimOperation.DELETE) {
                    // Deletes by name and number first; only when that removes nothing, signalled
                    // by a return of 0, does it fall back to deleting by row id.
                    if (SimCommUtils.deleteSimContactByNameAndNumber(this.service.getContentResolver(), contact.slot, contact.name, contact.number) == 0) {
                        SimCommUtils.deleteSimContactById(this.service.getContentResolver(), contact.id, contact.slot);
                    }
                    // Deletes report after every contact; for example, the third of ten reports
                    // done 3 with total 10.
                    if (this.service.resultListener != null) {
                        this.service.resultListener.onProgressUpdate(this.service.progressTitleId, this.service.contacts.size(), done, this.service.operation);
                    }
                }
                continue;
            }
            if (this.service.resultListener != null) {
                this.service.resultListener.onCancel();
            }
            break;
        }
        // This also runs after a cancel, so imports already queued are still applied. The final
        // report passes the full size as both total and done, for example 250 of 250.
        if (this.service.operation == SimCommUtils.SimOperation.IMPORT && op.size() > 0) {
            op.flush();
            if (this.service.resultListener != null) {
                this.service.resultListener.onProgressUpdate(this.service.progressTitleId, this.service.contacts.size(), this.service.contacts.size(), this.service.operation);
            }
        }
        if (this.service.operation == SimCommUtils.SimOperation.DELETE && SimCommUtils.displaySimContacts(this.service.getContentResolver())) {
            // The extra is keyed by SimCardUtilsProxy's preference key and carries the slot just
            // changed.
            Intent intent = new Intent("com.android.contacts.intent.sync_sim_contacts");
            intent.putExtra(SimCardUtilsProxy.getInstance().getPreferenceKey(), this.service.simSubId);
            this.service.sendBroadcast(intent);
        }
        // Skipped after a cancel, since onCancel has already reported the end of the run.
        if (!this.service.mCanceled && this.service.resultListener != null) {
            this.service.resultListener.onOperationFinished(this.service.operation);
        }
        // Cleared before the notification and stopSelf, so the service no longer reports itself as
        // running once results are out.
        this.service.isRunning = false;
        if (this.service.showFinishNotification && this.service.operation == SimCommUtils.SimOperation.IMPORT) {
            this.service.notificationManager.notify(10010,
                    this.service.buildNotification(R.string.import_sim_entries_finish, R.drawable.ic_import_sim_contact, true, false));
        }
        // Reached on every path, including a cancel, so the service stops after each run.
        this.service.stopSelf();
    }
}
