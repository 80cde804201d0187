package com.android.contacts.quickcontact;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import miui.provider.yellowpage.YellowPageQuery;
import miui.provider.yellowpage.model.YellowPageItem;

/**
 * Finds a name for a bare number: a yellow page entry (the window then works in yellow page
 * mode) or else a contact that has the number; then shows the number's actions.
 */
class PhoneLookupTask extends AsyncTask<Void, Void, String> {
    private static final Uri PHONE_LOOKUP_URI = Uri.parse("content://com.android.contacts/phone_lookup");

    final QuickContactActivity activity;
    private final String number;
    private YellowPageItem yellowPageItem;

    PhoneLookupTask(QuickContactActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    protected String doInBackground(Void... params) {
        if (number == null || number.trim().length() == 0) {
            return null;
        }
        if (YellowPageQuery.isYellowPageNumber(activity, number)) {
            yellowPageItem = YellowPageQuery.queryItem(activity, number, false);
            if (yellowPageItem != null) {
                return yellowPageItem.getTitle();
            }
        }
        Cursor cursor = activity.getContentResolver().query(Uri.withAppendedPath(PHONE_LOOKUP_URI, Uri.encode(number)),
                new String[] { "display_name" }, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onPostExecute(String name) {
        if (activity.isFinishing()) {
            return;
        }
        if (yellowPageItem != null) {
            activity.yellowPageMode = true;
            activity.yellowPageId = yellowPageItem.getEntryId();
        }
        activity.addPhoneAction(number, name);
    }
}
