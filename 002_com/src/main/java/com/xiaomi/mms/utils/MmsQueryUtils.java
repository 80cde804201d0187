/*
 * Looks up SMS and MMS rows and conversation details through content providers. Each find method
 * reads the first row of a caller-given query, then queries the system sms or mms table for rows
 * with the same date and body and address, or the same date and subject, returning a cursor of _id
 * and thread_id. The get methods read the first row of that cursor and return one id, or -1. The
 * remaining methods read a conversation's recipient_ids, either to tell whether it has more than
 * one recipient or to resolve them to a comma-separated address list. Every cursor opened here is
 * closed before returning, except the one a find method hands back.
 */
package com.xiaomi.mms.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.mms.providers.ProviderUtils;

public class MmsQueryUtils {
    /**
     * Returns null when the first query yields no cursor or no rows; otherwise the caller owns the
     * returned cursor and must close it.
     */
    public static Cursor findSmsByDateBodyAddress(Context context, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (query == null) {
            return null;
        }
        if (!query.moveToFirst()) {
            query.close();
            return null;
        }
        // The source row must have columns named date, body and address, because their values
        // become the keys for the second query.
        long date = query.getLong(query.getColumnIndex("date"));
        String body = query.getString(query.getColumnIndex("body"));
        String address = query.getString(query.getColumnIndex("address"));
        // Closed before the second query, so only the returned cursor stays open.
        query.close();
        // A null or empty body or address is bound as an empty string, so it matches only rows
        // that store an empty string.
        return context.getContentResolver().query(Uri.parse("content://sms"), new String[]{"_id", "thread_id"}, ProviderUtils.concatenateWhere(ProviderUtils.concatenateWhere("date = ?", "body = ?"), "address = ?"), new String[]{String.valueOf(date), TextUtils.isEmpty(body) ? "" : body, TextUtils.isEmpty(address) ? "" : address}, null);
    }

    /**
     * Same two-step lookup for MMS: the first row's date and sub values are matched against the
     * system mms table.
     */
    public static Cursor findMmsByDateSubject(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor query = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (query == null) {
            return null;
        }
        if (!query.moveToFirst()) {
            query.close();
            return null;
        }
        long date = query.getLong(query.getColumnIndex("date"));
        String subject = query.getString(query.getColumnIndex("sub"));
        query.close();
        return context.getContentResolver().query(Uri.parse("content://mms"), new String[]{"_id", "thread_id"}, ProviderUtils.concatenateWhere("date = ?", "sub = ?"), new String[]{String.valueOf(date), TextUtils.isEmpty(subject) ? "" : subject}, null);
    }

    /**
     * Returns the thread_id of the first matching system SMS row, or -1 when there is no source
     * row or no match; the cursor is closed on both paths.
     */
    public static int getSmsThreadId(Context context, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        int threadId = -1;
        Cursor cursor = findSmsByDateBodyAddress(context, uri, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
                cursor.close();
            }
        }
        return threadId;
    }

    /**
     * A conversation counts as a group when its space-separated recipient_ids holds more than one
     * id, so "3 7" gives true and "3" gives false. A missing cursor, a missing row or an empty
     * value also gives false.
     */
    public static boolean isGroupConversation(Context context, String threadId) {
        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations/" + threadId + "/recipients");
        boolean isGroup = false;
        Cursor query = context.getContentResolver().query(uri, new String[]{"recipient_ids"}, null, null, null);
        if (query != null) {
            if (query.moveToFirst()) {
                String recipientIds = query.getString(0);
                if (!TextUtils.isEmpty(recipientIds) && recipientIds.split(" ").length > 1) {
                    isGroup = true;
                }
            }
            query.close();
        }
        return isGroup;
    }

    /**
     * Same lookup as getSmsThreadId, but it returns the _id of the first matching SMS, or -1.
     */
    public static int getSmsId(Context context, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
        int smsId = -1;
        Cursor cursor = findSmsByDateBodyAddress(context, uri, selection, selectionArgs, sortOrder);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                smsId = cursor.getInt(cursor.getColumnIndex("_id"));
                cursor.close();
            }
        }
        return smsId;
    }

    /**
     * MMS counterpart of getSmsThreadId: it returns the thread_id matched on date and subject, or
     * -1.
     */
    public static int getMmsThreadId(Context context, Uri uri, String selection, String[] selectionArgs) {
        int threadId = -1;
        Cursor cursor = findMmsByDateSubject(context, uri, selection, selectionArgs);
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
            } else {
                threadId = cursor.getInt(cursor.getColumnIndex("thread_id"));
                cursor.close();
            }
        }
        return threadId;
    }

    /**
     * Returns null when either query yields no cursor, when the thread has no recipients row or
     * empty ids, or when no canonical addresses match.
     */
    public static String getRecipientAddresses(ContentResolver contentResolver, long threadId) {
        StringBuilder sb;
        Uri baseUri = Uri.parse("content://mms-sms/");
        Cursor query = contentResolver.query(Uri.withAppendedPath(baseUri, "conversations/" + threadId + "/recipients"), new String[]{"recipient_ids"}, null, null, null);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    String recipientIds = query.getString(0);
                    if (TextUtils.isEmpty(recipientIds)) {
                        return null;
                    }
                    // Each run of spaces becomes a comma to form the IN list, so "3  7" becomes
                    // "3,7" and the selection becomes "_id IN (3,7)".
                    recipientIds = recipientIds.replaceAll(" +", ",");
                    Cursor addressQuery = contentResolver.query(Uri.withAppendedPath(baseUri, "canonical-addresses"), null, "_id IN (" + recipientIds + ")", null, "address");
                    if (addressQuery != null) {
                        try {
                            if (addressQuery.getCount() > 0) {
                                StringBuilder builder = new StringBuilder();
                                // Rows come sorted by address, so the joined list is in address
                                // order, for example "a1,a2".
                                while (addressQuery.moveToNext()) {
                                    if (builder.length() > 0) {
                                        builder.append(',');
                                    }
                                    // All columns are requested, and column index 1 of each row is
                                    // taken as the address.
                                    builder.append(addressQuery.getString(1));
                                }
                                sb = builder;
                            } else {
                                sb = null;
                            }
                        } finally {
                            // The finally blocks close both cursors even when the code returns
                            // early from inside the try.
                            addressQuery.close();
                        }
                    } else {
                        sb = null;
                    }
                    return sb == null ? null : sb.toString();
                }
            } finally {
                query.close();
            }
        }
        // Reached only when the recipients query gives no cursor or no first row, so the result is
        // null.
        sb = null;
        return sb == null ? null : sb.toString();
    }
}
