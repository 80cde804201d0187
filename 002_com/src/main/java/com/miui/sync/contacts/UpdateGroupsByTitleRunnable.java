/*
 * Renames provider groups in one ContentResolver update, matching rows whose title equals oldTitle
 * exactly and writing newTitle, then logs the affected row count; the helper supplies the Context.
 */
package com.miui.sync.contacts;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.util.Log;

class UpdateGroupsByTitleRunnable implements Runnable {
    final String newTitle;
    final String oldTitle;
    final ContactsSyncHelper syncHelper;

    UpdateGroupsByTitleRunnable(ContactsSyncHelper helper, String newTitle, String oldTitle) {
        this.syncHelper = helper;
        this.newTitle = newTitle;
        this.oldTitle = oldTitle;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", this.newTitle);
            // If no group has oldTitle, the update changes nothing and count is 0; the selection
            // argument is bound, so the title needs no escaping.
            int count = this.syncHelper.mContext.getContentResolver().update(ContactsContract.Groups.CONTENT_URI, cv, "title = ?", new String[]{this.oldTitle});
            Log.d(ContactsSyncHelper.TAG, " updateOriginGroupsByTitle count = " + String.valueOf(count));
            // Any exception is logged. This version's operations keep no group cache to update.
        } catch (Exception e) {
            Log.e(ContactsSyncHelper.TAG, " updateOriginGroupsByTitle failed", e);
        }
    }
}
