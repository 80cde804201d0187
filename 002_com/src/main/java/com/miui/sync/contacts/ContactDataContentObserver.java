/*
 * Listens for contact data changes and, unless the helper reports an import in progress, contacts
 * are unavailable or origin operations are still queued, asks the helper to schedule a diff sync.
 */
package com.miui.sync.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.android.providers.contacts.t9.T9Helper;

class ContactDataContentObserver extends ContentObserver {
    final ContactsSyncHelper syncHelper;

    public ContactDataContentObserver(ContactsSyncHelper helper, Context context, Handler handler) {
        super(handler);
        this.syncHelper = helper;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        T9Helper.logd("[ContactDataContentObserver onChange]");
        // Changes are ignored during an import or while contacts are unavailable.
        if (this.syncHelper.importing.get() || !this.syncHelper.areContactsAvailable()) {
            return;
        }
        // While origin operations are queued, no sync is scheduled here; the runnable that drains
        // the queue schedules one itself when it finishes.
        if (ContactsSyncHelper.pendingOriginOperations.size() <= 0) {
            T9Helper.logd("[ContactDataContentObserver onChange]   postContactDiffRunnable...");
            this.syncHelper.scheduleDiffSync();
        }
    }
}
