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
    public static String getSenderAddress(Context context, Uri uri) {
        return getAddress(context, uri, PduHeaders.FROM);
    }

    /** The first recipient of the message at uri, or "" when it has none. */
    public static String getRecipientAddress(Context context, Uri uri) {
        return getAddress(context, uri, PduHeaders.TO);
    }

    private static String getAddress(Context context, Uri uri, int type) {
        Uri addrUri = uri.buildUpon().appendPath("addr").build();
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), addrUri,
                new String[]{"address"}, "type=?", new String[]{String.valueOf(type)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String address = cursor.getString(0);
                    if (!TextUtils.isEmpty(address)) {
                        return address;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }
}
