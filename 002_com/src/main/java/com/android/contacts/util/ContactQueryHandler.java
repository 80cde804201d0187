package com.android.contacts.util;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/**
 * Runs queries off the main thread and hands each result to the callback; a result that arrives
 * after the callback is gone is closed.
 */
public class ContactQueryHandler extends AsyncQueryHandler {
    private final WeakReference<QueryCallback> callback;

    public ContactQueryHandler(Context context, QueryCallback callback) {
        super(context.getContentResolver());
        this.callback = new WeakReference<QueryCallback>(callback);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        QueryCallback listener = callback.get();
        if (listener != null) {
            listener.onQueryComplete(token, cookie, cursor);
        } else if (cursor != null) {
            cursor.close();
        }
    }
}
