package com.android.contacts.calllog;

import android.content.AsyncTaskLoader;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import com.android.contacts.ContactsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import miui.provider.yellowpage.YellowPageQuery;

/**
 * Loads the CallLogContactInfo of one number off the main thread: its calls (through
 * ContactsUtils.loadCallLogs, with their notes and records), its yellow page entry and the
 * contact that holds it, if any.
 */
public class CallLogInfoLoader extends AsyncTaskLoader<CallLogContactInfo> {
    private final String number;

    public CallLogInfoLoader(Context context, String number) {
        super(context);
        this.number = number;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public CallLogContactInfo loadInBackground() {
        Context context = getContext();
        HashMap<String, Long> numbers = new HashMap<String, Long>();
        numbers.put(number, -1L);
        ArrayList<CallLogEntry> callLogs = ContactsUtils.loadCallLogs(context, numbers, new ArrayList<Long>());
        return new CallLogContactInfo(number, callLogs, YellowPageQuery.queryItem(context, number, false),
                lookupContact(context));
    }

    private Uri lookupContact(Context context) {
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[] {PhoneLookup._ID}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst()
                    ? ContentUris.withAppendedId(android.provider.ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0))
                    : null;
        } finally {
            cursor.close();
        }
    }
}
