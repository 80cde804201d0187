package com.miui.sync.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

class ContactDataContentObserver extends ContentObserver {
    final ContactsSyncHelper syncHelper;

    public ContactDataContentObserver(ContactsSyncHelper helper, Context context, Handler handler) {
        super(handler);
        this.syncHelper = helper;
    }

    @Override // android.database.ContentObserver
    public void onChange(boolean selfChange) {
        ContactsSyncHelper.logd("[ContactDataContentObserver onChange]");
        // Changes are ignored while sync is paused or contacts are unavailable.
        if (this.syncHelper.paused.get() || !this.syncHelper.areContactsAvailable()) {
            return;
        }
        // A diff sync is scheduled here only when no origin operations are pending.
        // OriginOperationsRunnable schedules one itself after draining the queue.
        if (ContactsSyncHelper.pendingOriginOperations.size() <= 0) {
            ContactsSyncHelper.logd("[ContactDataContentObserver onChange]   postContactDiffRunnable...");
            this.syncHelper.scheduleDiffSync();
        }
    }
}
