/*
 * Runs one diff sync of the system contacts into the local store through the observer's helper and
 * logs how long it took; ContactDataObserver posts it after its delay.
 */
package com.miui.sync.contacts;

import com.android.providers.contacts.t9.T9Helper;

class SyncSystemContactsTask implements Runnable {

    final ContactDataObserver observer;
    final ContactsSyncHelper helper;

    SyncSystemContactsTask(ContactDataObserver observer, ContactsSyncHelper helper) {
        this.observer = observer;
        this.helper = helper;
    }

    @Override
    public void run() {
        long starToSyncMillis = System.currentTimeMillis();
        observer.helper.syncSystemContacts();
        T9Helper.logDebugWithId(starToSyncMillis, "syncSystemContacts");
    }
}
