package com.android.mms.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.mms.pdu.PduHeaders;

/**
 * Addresses of a stored multimedia message, read from its addr rows.
 */
public class AddressUtils {

    /** The sender of the message at uri (content://mms/<id>), or "" when it has none. */
    public static String getFrom(Context context, Uri uri) {
        Uri addrUri = uri.buildUpon().appendPath("addr").build();
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), addrUri,
                new String[]{"address"}, "type=?", new String[]{String.valueOf(PduHeaders.FROM)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String from = cursor.getString(0);
                    if (!TextUtils.isEmpty(from)) {
                        return from;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }
}
