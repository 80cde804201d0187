package com.xiaomi.mms.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;

import com.android.mms.ui.MessageItem;
import com.android.mms.util.MmsPreferenceManager;

import java.util.HashSet;
import java.util.List;

/**
 * Helpers shared by the message providers: selections, caller flags read from the uri, address
 * normalization, and the thread rows that messages are filed under.
 */
public class ProviderUtils {
    /** Deleting marks rows deleted=1 (kept for sync) instead of removing them. */
    public static final boolean softDeleteSupported = true;
    private static final String KEY_LOCK_BACKUP = "pref_key_lock_backup";
    private static final ThreadLocal<Boolean> sTrace = new ThreadLocal<>();

    /** Whether the app's own message store (these providers) keeps the messages: it does in this build. */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Files messages just unblocked under their sender's conversation (a blocked message stands
     * apart from it), and brings the summaries of the threads that they leave and join up to date.
     */
    public static void onMessagesUnblocked(List<MessageItem> items, Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        for (MessageItem item : items) {
            String table = item.isMms() ? "pdu" : "sms";
            String[] id = new String[]{String.valueOf(item.getMsgId())};
            ContentValues values = new ContentValues(1);
            values.put("address", item.getAddress());
            long to = getOrCreateThreadId(context, values);
            HashSet<Long> from = queryDistinctIds(db, table, "thread_id", "_id=?", id);
            values.clear();
            values.put("thread_id", to);
            db.update(table, values, "_id=?", id);
            for (long threadId : from) {
                ProviderDbUtils.refreshThread(db, threadId);
            }
            ProviderDbUtils.refreshThread(db, to);
        }
        context.getContentResolver().notifyChange(Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider"), null);
    }

    /** Turns the operation trace of the calling thread on when the provider tag is loggable. */
    public static void prepareTrace() {
        sTrace.set(Log.isLoggable("SmsProvider", Log.DEBUG));
    }

    static boolean isTraceEnabled() {
        return Boolean.TRUE.equals(sTrace.get());
    }

    public static boolean getBooleanQueryParameter(Uri uri, String name, boolean defaultValue) {
        String value = uri.getQueryParameter(name);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public static boolean isCallerSyncAdapter(Uri uri) {
        return getBooleanQueryParameter(uri, "caller_is_syncadapter", false);
    }

    /** The callers' check_duplication=1 (the cloud sync's and restore's inserts): merge with the same message. */
    public static boolean isCheckFieldsRequested(Uri uri) {
        return getBooleanQueryParameter(uri, "check_duplication", false);
    }

    /** A uri of blocked messages carries blocked_flag (as the insert of a blocked message returns it). */
    public static boolean isBlockedUri(Uri uri) {
        return uri.getQueryParameter("blocked_flag") != null;
    }

    /** The selection a blocked uri reads and writes under: the blocked messages only. */
    public static String getBlockedWhere(Uri uri, Context context) {
        return isBlockedUri(uri) ? "block_type>1" : null;
    }

    /** Keeps an ordinary uri off the blocked messages. */
    public static String applyBlockFilter(Uri uri, Context context, String selection) {
        if (isBlockedUri(uri)) {
            return selection;
        }
        return concatenateWhere(selection, "block_type<=1");
    }

    public static String concatenateWhere(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return "(" + a + ") AND (" + b + ")";
    }

    public static boolean isLockBackupEnabled(Context context) {
        return MmsPreferenceManager.getMmsSharedPreferences(context).getBoolean(KEY_LOCK_BACKUP, true);
    }

    public static String normalizeNumber(String number) {
        if (number == null) {
            return "";
        }
        if (number.contains("@")) {
            return number.trim().toLowerCase();
        }
        return PhoneNumberUtils.stripSeparators(number);
    }

    public static void normalizeAddress(ContentValues values, String key) {
        String address = values.getAsString(key);
        if (address != null) {
            values.put(key, normalizeNumber(address));
        }
    }

    public static HashSet<Long> queryDistinctIds(SQLiteDatabase db, String table, String column, String where, String[] whereArgs) {
        HashSet<Long> ids = new HashSet<>();
        Cursor c = db.query(table, new String[]{column}, where, whereArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                if (!c.isNull(0)) {
                    ids.add(c.getLong(0));
                }
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /**
     * The thread that the message in values belongs to: its thread_id when given, else the thread
     * of its address (or space-separated addresses), created when there is none.
     */
    public static long getOrCreateThreadId(Context context, ContentValues values) {
        Long given = values.getAsLong("thread_id");
        if (given != null && given > 0) {
            return given;
        }
        String addresses = values.getAsString("addresses");
        if (TextUtils.isEmpty(addresses)) {
            addresses = values.getAsString("address");
        }
        if (TextUtils.isEmpty(addresses)) {
            return -1;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        StringBuilder ids = new StringBuilder();
        for (String address : addresses.split("[ ;,]+")) {
            if (address.length() > 0) {
                if (ids.length() > 0) {
                    ids.append(' ');
                }
                ids.append(getOrCreateAddressId(db, normalizeNumber(address)));
            }
        }
        return getOrCreateThread(db, ids.toString(), 0);
    }

    /** The blocked twin of a thread: same recipients, block_type 2; -1 when the thread is unknown. */
    public static long getBlockedThreadId(SQLiteDatabase db, long threadId) {
        Cursor c = db.query("threads", new String[]{"recipient_ids"}, "_id=?", new String[]{String.valueOf(threadId)}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return -1;
            }
            return getOrCreateThread(db, c.getString(0), 2);
        } finally {
            c.close();
        }
    }

    private static long getOrCreateAddressId(SQLiteDatabase db, String address) {
        Cursor c = db.query("canonical_addresses", new String[]{"_id"}, "address=?", new String[]{address}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("address", address);
        return db.insert("canonical_addresses", null, values);
    }

    private static long getOrCreateThread(SQLiteDatabase db, String recipientIds, int blockType) {
        Cursor c = db.query("threads", new String[]{"_id"}, "recipient_ids=? AND block_type=?",
                new String[]{recipientIds, String.valueOf(blockType)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        values.put("recipient_ids", recipientIds);
        values.put("block_type", blockType);
        values.put("date", System.currentTimeMillis());
        return db.insert("threads", null, values);
    }
}
