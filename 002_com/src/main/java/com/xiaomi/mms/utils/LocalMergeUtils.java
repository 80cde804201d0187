package com.xiaomi.mms.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.provider.Telephony;

import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.mms.providers.ProviderUtils;

import java.util.HashMap;

public class LocalMergeUtils {
    /**
     * Maps a thread id to its comma-joined addresses; only non-empty results are stored, so a
     * thread with no addresses is queried again on every call.
     */
    private static HashMap<Long, String> recipientCache = new HashMap<Long, String>();

    public static Cursor findOriginalSmsCursor(Context context, Uri uri, String where, String[] whereArgs, String sortOrder) {
        Cursor c = context.getContentResolver().query(uri, null, where, whereArgs, null);
        Cursor newC = null;
        // Only the first row is used; a null or empty result returns null, after closing the
        // cursor if there is one.
        if (c != null && c.moveToFirst()) {
            long time = c.getLong(c.getColumnIndex("date"));
            String number = c.getString(c.getColumnIndex("address"));

            c.close();

            where = ProviderUtils.concatenateWhere("date = ?", MmsUtils.getPhoneNumberSelection("address"));
            // The date fills the first placeholder and the address fills the next two; a null or
            // empty address becomes "" so the argument array holds no nulls.
            whereArgs = new String[] { String.valueOf(time), TextUtils.isEmpty(number) ? "" : number, TextUtils.isEmpty(number) ? "" : number};
            if (CommonConstants.IS_DEBUG) {
                Log.i("LocalMergeUtils.XXLL", "getOriginalSmsCursor   time = " + time + "      addr = " + number);
                Log.i("LocalMergeUtils.XXLL", "getOriginalSmsCursor   origWhere = " + where);
            }
            // Rows are matched by date and address rather than by id, so only _id and thread_id
            // are fetched; callers read the first of any matches.
            newC = context.getContentResolver().query(Uri.parse("content://sms"), new String[] {"_id",
                    "thread_id"}, where, whereArgs, null);
        } else if (c != null) {
            c.close();
        }

        return newC;
    }

    public static Cursor findOriginalMmsCursor(Context context, Uri uri, String where, String[] whereArgs) {
        Cursor c = context.getContentResolver().query(uri, null, where, whereArgs, null);
        Cursor newC = null;
        if (c != null && c.moveToFirst()) {
            long time = c.getLong(c.getColumnIndex("date"));

            c.close();

            // MMS rows are matched by date alone, with no address check.
            String[] newWhereArgs = new String[] { String.valueOf(time)};

            newC = context.getContentResolver().query(Uri.parse("content://mms"), new String[] {"_id",
                    "thread_id"}, "date = ?", newWhereArgs, null);
        } else if (c != null) {
            c.close();
        }

        return newC;
    }

    public static int getOriginalSmsThreadId(Context context, Uri uri, String where, String[] whereArgs, String sortOrder) {
        // -1 means no matching SMS row, and getThreadId relies on it to fall back to MMS.
        int threadId = -1;
        Cursor c = findOriginalSmsCursor(context, uri, where, whereArgs, sortOrder);
        if (c != null && c.moveToFirst()) {
            threadId = c.getInt(c.getColumnIndex("thread_id"));
            c.close();
        }
        return threadId;
    }

    public static int getThreadId(Context context, long mThreadId) {
        // The thread id is written straight into the selection, so no selection arguments are
        // needed.
        String where = "thread_id="+mThreadId;
        String[] whereArgs = null;
        // If the SMS lookup finds thread 12, that value is returned; on -1 the MMS lookup runs
        // with the same selection, and -1 from it as well means neither table matched.
        int threadId = getOriginalSmsThreadId(context, Telephony.Sms.CONTENT_URI, where, whereArgs, null);
        if (threadId == -1) {
            threadId = getOriginalMmsThreadId(context, Telephony.Mms.CONTENT_URI, where, whereArgs);
        }
        return threadId;
    }

    public static boolean hasMultipleRecipients(Context context, String threadId) {
        boolean value = false;
        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider"
                + "/conversations/" + threadId + "/recipients");
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"recipient_ids"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String recpientIds = cursor.getString(0);
                if (!TextUtils.isEmpty(recpientIds)) {
                    // recipient_ids is space-separated: "4 9" splits into two ids and gives true,
                    // while "4", an empty value or no row gives false.
                    String[] recipientIdArray = recpientIds.split(" ");
                    value = recipientIdArray.length > 1;
                }
            }
            cursor.close();
        }
        return value;
    }

    public static int getOriginalSmsId(Context context, Uri uri, String where, String[] whereArgs, String sortOrder) {
        if (CommonConstants.IS_DEBUG) {
            Log.i("LocalMergeUtils.XXLL", " getOriginalSmsId   url = " + uri + "     where = " + where + "     args = " + whereArgs);
        }

        int smsId = -1;
        Cursor c = findOriginalSmsCursor(context, uri, where, whereArgs, sortOrder);
        if (c != null && c.moveToFirst()) {
            if (CommonConstants.IS_DEBUG) {
                Log.i("LocalMergeUtils.XXLL", "getOriginalSmsId   originalCursor = " + c);
            }
            smsId = c.getInt(c.getColumnIndex("_id"));
            c.close();
        }
        return smsId;
    }

    public static int getOriginalMmsThreadId(Context context, Uri uri, String where, String[] whereArgs) {
        int threadId = -1;
        Cursor c = findOriginalMmsCursor(context, uri, where, whereArgs);
        if (c != null && c.moveToFirst()) {
            threadId = c.getInt(c.getColumnIndex("thread_id"));
            c.close();
        }
        return threadId;
    }

    public static String getRecipientAddresses(ContentResolver contentResolver,
            long threadId) {
        String address = null;

        // A cache hit returns without touching the resolver.
        if (recipientCache.get(new Long(threadId)) != null) {
            return recipientCache.get(new Long(threadId));
        }

        Uri uri = Uri.parse("content://mms-sms/");

        Cursor cursor = contentResolver.query(Uri.withAppendedPath(uri, "conversations/" + threadId + "/" + "recipients"), new String[] { "recipient_ids" }, null,
                null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String ids = cursor.getString(0);
                    // Returning here still runs the finally block that closes the cursor, and
                    // nothing is cached.
                    if (TextUtils.isEmpty(ids)) {
                        return null;
                    }
                    // Runs of spaces become commas to build an IN list, so "3  7" becomes "3,7"
                    // and the selection is _id IN (3,7).
                    ids = ids.replaceAll(" +", ",");

                    Cursor cursor2 = contentResolver.query(Uri.withAppendedPath(uri, "canonical-addresses"), null, "_id IN (" + ids + ")",
                            null, "address");
                    if (cursor2 != null) {
                        try {
                            // Rows come sorted by address, and the second column of each is
                            // appended with commas between, so ids 3 and 7 yield two addresses
                            // joined as "a,b".
                            if (cursor2.getCount() > 0) {
                                StringBuilder sb = new StringBuilder();

                                // A fresh cursor sits before its first row, so moveToNext visits
                                // every row.
                                while (cursor2.moveToNext()) {
                                    if (sb.length() > 0) {
                                        sb.append(',');
                                    }
                                    sb.append(cursor2.getString(1));
                                }

                                address = sb.toString();
                                recipientCache.put(new Long(threadId), address);
                            }
                        } finally {
                            cursor2.close();
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return address;

    }

}
