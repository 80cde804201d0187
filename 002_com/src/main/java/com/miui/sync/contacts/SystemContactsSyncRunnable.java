/*
 * Runs helper.syncSystemContacts once and logs how long it took, measured from the wall-clock time
 * taken just before the call.
 */
package com.miui.sync.contacts;

import com.android.providers.contacts.t9.T9Helper;

class SystemContactsSyncRunnable implements Runnable {

    final ContactsSyncHelper helper;

    SystemContactsSyncRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();

        helper.syncSystemContacts();

        T9Helper.logDebugWithId(start, "syncSystemContacts");
    }
}
