package com.miui.sync.contacts;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.android.providers.contacts.t9.T9Helper;

class ContactGroupObserver extends ContentObserver {

    final ContactsSyncHelper helper;

    public ContactGroupObserver(final ContactsSyncHelper helper, final Context context, Handler handler) {
        super(handler);
        this.helper = helper;
    }

    /**
     * Debounces group changes: each change cancels any pending initTask and reposts it 500 ms
     * later, so a burst of changes runs it once. Changes are ignored during an import, while
     * contacts are unavailable, or while origin operations are pending.
     */
    @Override
    public void onChange(boolean selfChange) {
        T9Helper.logd("[ContactGroupObserver onChange]");
        if (helper.importing.get()) {
            return;
        }

        if (!helper.areContactsAvailable()) {
            return;
        }

        if (ContactsSyncHelper.pendingOriginOperations.size() > 0) {
            return;
        }

        helper.getHandler().removeCallbacks(helper.initTask);
        helper.getHandler().postDelayed(helper.initTask, 500);
    }
}
