/*
 * Watches the system contacts and turns each burst of change notifications into one diff sync on
 * the helper's worker thread. Notifications that arrive while an import runs are dropped.
 */
package com.miui.sync.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.android.providers.contacts.t9.T9Helper;

class ContactDataObserver extends ContentObserver {
    final ContactsSyncHelper helper;

    private Runnable delayedSyncTask;

    public ContactDataObserver(final ContactsSyncHelper helper, Context context, Handler handler) {
        super(handler);
        this.helper = helper;
        delayedSyncTask = new SyncSystemContactsTask(this, helper);
    }

    @Override
    public void onChange(boolean selfChange) {
        T9Helper.logd("[ContactDataContentObserver onChange]");
        if (helper.importing.get()) {
            return;
        }
        // Removing the pending task first restarts the delay, so ten changes within 500 ms cause
        // one sync, 500 ms after the last of them.
        helper.getHandler().removeCallbacks(delayedSyncTask);
        helper.getHandler().postDelayed(delayedSyncTask, 500);
    }
}
