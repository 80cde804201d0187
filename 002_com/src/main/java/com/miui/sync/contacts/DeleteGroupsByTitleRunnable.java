package com.miui.sync.contacts;

import android.provider.ContactsContract;
import android.util.Log;

/**
 * Deletes all provider groups with exactly this title.
 */
class DeleteGroupsByTitleRunnable implements Runnable {
    final String groupTitle;
    final ContactsSyncHelper syncHelper;

    DeleteGroupsByTitleRunnable(ContactsSyncHelper helper, String groupTitle) {
        this.syncHelper = helper;
        this.groupTitle = groupTitle;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            int count = this.syncHelper.mContext.getContentResolver().delete(ContactsContract.Groups.CONTENT_URI, "title = ?", new String[]{this.groupTitle});
            Log.d(ContactsSyncHelper.TAG, " deleteOriginGroupsByTitle count = " + String.valueOf(count));
            // Any exception is swallowed. This version's operations keep no group cache to clear.
        } catch (Exception e) {
        }
    }
}
