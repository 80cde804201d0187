package com.android.contacts.quickcontact;

import android.database.Cursor;

import com.android.contacts.util.QueryCallback;

/** Binds the contact's data rows once the query returns, unless the window is closing. */
class QueryCompleteListener implements QueryCallback {
    final QuickContactActivity activity;

    QueryCompleteListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            if (!activity.isFinishing()) {
                activity.bindCursor(cursor);
                activity.floatingLayout.showContent(new ContactUpdateListener(activity));
            }
        } finally {
            cursor.close();
        }
    }
}
