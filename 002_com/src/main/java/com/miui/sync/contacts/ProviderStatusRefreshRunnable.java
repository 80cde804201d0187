/*
 * Stores the current provider status in the helper, then checks whether the system contacts were
 * already copied. If so, it loads origin ids, copies new contacts to the origin store, schedules a
 * diff sync and posts a sync task, in that order. Otherwise it runs syncContacts.
 */
package com.miui.sync.contacts;

import com.miui.cloudservice.util.CloudServicePreferences;

class ProviderStatusRefreshRunnable implements Runnable {

    final ContactsSyncHelper helper;

    ProviderStatusRefreshRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.mProviderStatus = helper.mProviderStatusWatcher.getProviderStatus();

        if (CloudServicePreferences.isOriginContactCopied(helper.mContext)) {
            helper.loadOriginRawIdsFromLocal();
            helper.copyNewContactsToOrigin();
            helper.scheduleDiffSync();
            helper.postSyncTask();
        } else {
            helper.syncContacts();
        }
    }
}
