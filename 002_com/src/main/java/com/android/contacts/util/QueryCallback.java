package com.android.contacts.util;

import android.database.Cursor;

/**
 * Receives the result of a query started through {@link ContactQueryHandler}.
 */
public interface QueryCallback {
    void onQueryComplete(int token, Object cookie, Cursor cursor);
}
