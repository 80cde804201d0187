package com.xiaomi.mms.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.provider.Telephony;

import java.util.ArrayList;
import java.util.HashSet;

import miui.msim.SimManagerProxy;
import miui.msim.SimModelDetector;
import com.xiaomi.mms.providers.ProviderUtils;
import common.io.IoUtils;

public class SmsLocalSyncer {
    /**
     * Runs at most once successfully: the preference "sms_local_sync_msg_state" moves from 0 to 1
     * only after the final batch applies. Rows with an empty body or address are skipped. Every
     * other row becomes an insert on Telephony.Sms.CONTENT_URI, applied through the SmsProvider
     * authority.
     */
    public static void migrateSmsToProvider(Context context, ContentResolver contentResolver, boolean isMms) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getInt("sms_local_sync_msg_state", 0) == 0) {
            // Checked once before the loop. If the target starts empty, every row is inserted with
            // no duplicate check, including rows added earlier in this same run.
            boolean isProviderEmpty = isProviderEmpty(context, isMms);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            Cursor cursor = contentResolver.query(Uri.parse("content://sms"), null, null, null, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                // One instance is reused for every row. This is safe only because all eleven keys
                // are put again before each insert, so no value carries over from the previous
                // row.
                ContentValues contentValues = new ContentValues();
                int pending = 0;
                do {
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    String address = cursor.getString(cursor.getColumnIndex("address"));
                    if (!(TextUtils.isEmpty(body) || TextUtils.isEmpty(address))) {
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        int status = cursor.getInt(cursor.getColumnIndex("status"));
                        long date = cursor.getLong(cursor.getColumnIndex("date"));
                        long dateSent = cursor.getLong(cursor.getColumnIndex("date_sent"));
                        int read = cursor.getInt(cursor.getColumnIndex("read"));
                        int locked = cursor.getInt(cursor.getColumnIndex("locked"));
                        // Defaults to slot 0 on single-SIM devices, or when the cursor lacks the
                        // subscription column, so sim_id is always written.
                        int simId = 0;
                        if (SimModelDetector.isMsimDevice()) {
                            String simColumn = SimManagerProxy.subIdKey;
                            if (cursor.getColumnIndex(simColumn) != -1) {
                                int subId = cursor.getInt(cursor.getColumnIndex(simColumn));
                                simId = SimManagerProxy.getInstance().getSlotForSubId(context, subId);
                            } else {
                                Log.v("LocalSyncer", " give column doesn't exist : column name = " + simColumn);
                            }
                        }
                        // A duplicate is a target row with equal date, body and address. That
                        // check runs one query per source row.
                        if (isProviderEmpty || !isDuplicateMessage(context, body, date, address, isMms)) {
                            long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                            String addresses = address;
                            // A positive thread id swaps in the thread's recipient list for
                            // "addresses", falling back to the row's own address when the lookup
                            // returns null.
                            if (threadId > 0) {
                                addresses = MmsQueryUtils.getRecipientAddresses(contentResolver, threadId);
                                if (addresses == null) {
                                    addresses = address;
                                }
                            }
                            contentValues.put("type", Integer.valueOf(type));
                            contentValues.put("status", Integer.valueOf(status));
                            contentValues.put("date", Long.valueOf(date));
                            contentValues.put("date_sent", Long.valueOf(dateSent));
                            contentValues.put("body", body);
                            contentValues.put("address", address);
                            contentValues.put("read", Integer.valueOf(read));
                            contentValues.put("locked", Integer.valueOf(locked));
                            contentValues.put("addresses", addresses);
                            contentValues.put("sim_id", Integer.valueOf(simId));
                            contentValues.put("disable_merge_local_key", Boolean.valueOf(true));
                            operations.add(ContentProviderOperation.newInsert(Telephony.Sms.CONTENT_URI).withValues(contentValues).build());
                            pending++;
                            // Flush inserts in batches of 10
                            if (pending >= 10) {
                                // Reached when 10 inserts are pending. The list is cleared only
                                // after a successful apply; after an exception the same operations
                                // stay queued and are sent again with the next batch.
                                try {
                                    contentResolver.applyBatch("com.xiaomi.mms.providers.SmsProvider", operations);
                                    operations.clear();
                                } catch (RemoteException e) {
                                    Log.v("LocalSyncer", e.getMessage());
                                } catch (OperationApplicationException e) {
                                    Log.v("LocalSyncer", e.getMessage());
                                }
                                // Throttle while the UI is in the foreground
                                if (ForegroundUtils.isMmsUiOnTop(context)) {
                                    try {
                                        // Pauses 2 seconds between batches while the messaging UI
                                        // is in front. pending is reset on every path, so the next
                                        // flush again waits for 10 new rows.
                                        Thread.sleep(2000);
                                        pending = 0;
                                    } catch (InterruptedException e) {
                                        Log.v("LocalSyncer", e.getMessage());
                                        pending = 0;
                                    }
                                } else {
                                    pending = 0;
                                }
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }
            IoUtils.closeQuietly(cursor);
            try {
                // Flushes the remaining rows; with 23 eligible rows, 20 went out in two batches
                // and 3 go here. This also runs when the cursor was null or empty, so an empty
                // source still marks the migration done. An exception leaves the state at 0, so
                // the whole migration repeats on the next call.
                contentResolver.applyBatch("com.xiaomi.mms.providers.SmsProvider", operations);
                PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("sms_local_sync_msg_state", 1).apply();
            } catch (RemoteException e) {
                Log.v("LocalSyncer", e.getMessage());
            } catch (OperationApplicationException e) {
                Log.v("LocalSyncer", e.getMessage());
            }
            operations.clear();
        }
    }

    /**
     * true means the SmsProvider authority and false means the system store. Callers pass !isMms
     * to reach the opposite side.
     */
    private static Uri getSmsUri(boolean isMms) {
        if (isMms) {
            return Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
        }
        return Uri.parse("content://sms");
    }

    /**
     * Reads the row with the given _id from the source side and hands it to insertSmsFromCursor,
     * which writes it to the other side. Emptiness of the target is checked on each call.
     */
    public static void copySmsById(String id, Context context, boolean isMms) {
        Cursor cursor = context.getContentResolver().query(getSmsUri(isMms), null, "_id = ?", new String[]{id}, null);
        if (cursor != null && cursor.moveToFirst()) {
            insertSmsFromCursor(cursor, isProviderEmpty(context, isMms), context, isMms);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Copies the cursor's current row into the target getSmsUri(!isMms), unless body or address is
     * empty or the row is a duplicate. targetEmpty = true skips the duplicate query. The cursor
     * position is not moved.
     */
    public static void insertSmsFromCursor(Cursor cursor, boolean targetEmpty, Context context, boolean isMms) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        String body = cursor.getString(cursor.getColumnIndex("body"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        if (!(TextUtils.isEmpty(body) || TextUtils.isEmpty(address))) {
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            long date = cursor.getLong(cursor.getColumnIndex("date"));
            long dateSent = cursor.getLong(cursor.getColumnIndex("date_sent"));
            int read = cursor.getInt(cursor.getColumnIndex("read"));
            int locked = cursor.getInt(cursor.getColumnIndex("locked"));
            // Unlike the batch migration, sim_id is left out entirely when the device is
            // single-SIM or the column is missing.
            if (SimModelDetector.isMsimDevice()) {
                String simColumn = SimManagerProxy.subIdKey;
                if (cursor.getColumnIndex(simColumn) != -1) {
                    int subId = cursor.getInt(cursor.getColumnIndex(simColumn));
                    contentValues.put("sim_id", Integer.valueOf(SimManagerProxy.getInstance().getSlotForSubId(context, subId)));
                } else {
                    Log.v("LocalSyncer", " give column doesn't exist : column name = " + simColumn);
                }
            }
            if (targetEmpty || !isDuplicateMessage(context, body, date, address, isMms)) {
                long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
                String addresses = address;
                if (threadId > 0) {
                    addresses = MmsQueryUtils.getRecipientAddresses(contentResolver, threadId);
                    if (addresses == null) {
                        addresses = address;
                    }
                }
                contentValues.put("type", Integer.valueOf(type));
                contentValues.put("status", Integer.valueOf(status));
                contentValues.put("date", Long.valueOf(date));
                contentValues.put("date_sent", Long.valueOf(dateSent));
                contentValues.put("body", body);
                contentValues.put("address", address);
                contentValues.put("read", Integer.valueOf(read));
                contentValues.put("locked", Integer.valueOf(locked));
                // Copying into the system store re-resolves the thread id from the source thread's
                // recipients, and omits it when there are none. Copying the other way instead
                // writes the recipient list and the merge-disable flag.
                if (isMms) {
                    HashSet<String> recipientsForThread = MmsUtils.getRecipientsForThread(context, threadId);
                    if (recipientsForThread != null && recipientsForThread.size() > 0) {
                        contentValues.put("thread_id", Long.valueOf(MmsUtils.getOrCreateThreadId(context, recipientsForThread)));
                    }
                } else {
                    contentValues.put("addresses", addresses);
                    contentValues.put("disable_merge_local_key", Boolean.valueOf(true));
                }
                contentResolver.insert(getSmsUri(!isMms), contentValues);
            }
        }
    }

    /**
     * Reports whether the target side, getSmsUri(!isMms), has zero rows. A null cursor also counts
     * as empty.
     */
    public static boolean isProviderEmpty(Context context, boolean isMms) {
        boolean empty = true;
        Cursor cursor = context.getContentResolver().query(getSmsUri(!isMms), null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() != 0) {
                empty = false;
            }
            cursor.close();
        }
        return empty;
    }

    public static boolean isDuplicateMessage(Context context, String body, long date, String address, boolean isMms) {
        boolean duplicate = true;
        // Three equality tests with arguments bound in the order date, body, address, so an exact
        // match on all three is required.
        String where = ProviderUtils.concatenateWhere(ProviderUtils.concatenateWhere("date = ?", "body = ?"), "address = ?");
        String[] selectionArgs = new String[3];
        selectionArgs[0] = String.valueOf(date);
        selectionArgs[1] = body;
        selectionArgs[2] = address;
        Cursor cursor = context.getContentResolver().query(getSmsUri(!isMms), null, where, selectionArgs, null);
        if (cursor != null) {
            if (cursor.getCount() <= 0) {
                duplicate = false;
            }
            cursor.close();
        } else {
            // A failed query (null cursor) counts as "not a duplicate", so the caller goes ahead
            // and inserts.
            duplicate = false;
        }
        return duplicate;
    }

    /**
     * Merges two date-descending lists. For example, system dates 300, 200, 100 against local 300,
     * 100: 300 equals 300 and both advance; 200 > 100, so 200 is copied and only the system side
     * advances; 100 equals 100 and the walk ends. Only dates are compared, so two different
     * messages with equal dates count as a match.
     */
    public static void syncMissingMessages(Context context, ContentResolver contentResolver) {
        Cursor cursor = contentResolver.query(Uri.parse("content://sms"), null, null, null, "date DESC");
        Cursor localCursor = contentResolver.query(Telephony.Sms.CONTENT_URI, null, null, null, "date DESC");
        if (cursor != null && localCursor != null && cursor.moveToFirst()) {
            // An empty local list leaves it after-last, so every system row takes the first branch
            // and is offered for insert.
            localCursor.moveToFirst();
            // Walk both date-descending lists and copy system messages missing locally
            while (!cursor.isAfterLast() || !localCursor.isAfterLast()) {
                // An exhausted side reads as 0. Each branch below first checks which sides are
                // exhausted, so the 0 never decides a comparison.
                long date = cursor.isAfterLast() ? 0 : cursor.getLong(cursor.getColumnIndex("date"));
                long localDate = localCursor.isAfterLast() ? 0 : localCursor.getLong(localCursor.getColumnIndex("date"));
                if (localCursor.isAfterLast() && !cursor.isAfterLast()) {
                    insertSmsFromCursor(cursor, false, context, false);
                    cursor.moveToNext();
                } else if (cursor.isAfterLast() && !localCursor.isAfterLast()) {
                    // Only local messages remain, nothing left to copy
                    break;
                } else if (date == localDate) {
                    cursor.moveToNext();
                    localCursor.moveToNext();
                } else if (date > localDate) {
                    Log.v("LocalSyncer", "find missed msg, date: " + date);
                    // A system date newer than the current local one has no local partner yet.
                    // insertSmsFromCursor still runs its own duplicate query against the target
                    // before inserting.
                    insertSmsFromCursor(cursor, false, context, false);
                    cursor.moveToNext();
                } else if (date < localDate) {
                    localCursor.moveToNext();
                }
            }
        }
        // Both cursors are closed even when either query returned null or the walk never started.
        IoUtils.closeQuietly(localCursor);
        IoUtils.closeQuietly(cursor);
    }
}
