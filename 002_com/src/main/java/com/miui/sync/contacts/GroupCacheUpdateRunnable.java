/*
 * Refreshes the group caches of both contact stores through the helper's content resolver, first
 * SelteRixContactOperations and then OriginContactOperations.
 */
package com.miui.sync.contacts;

import android.content.ContentResolver;

class GroupCacheUpdateRunnable implements Runnable {

    final ContactsSyncHelper helper;

    GroupCacheUpdateRunnable(ContactsSyncHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        final ContentResolver resolver = helper.mContext.getContentResolver();
        SelteRixContactOperations.updateAllGroupCache(resolver);
        OriginContactOperations.updateAllGroupCache(resolver);
    }
}
