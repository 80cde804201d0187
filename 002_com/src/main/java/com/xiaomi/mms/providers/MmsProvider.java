package com.xiaomi.mms.providers;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.google.android.mms.pdu.PduHeaders;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashSet;

/**
 * The multimedia messages of the app's store (authority com.xiaomi.mms.providers.MmsProvider):
 * the pdu rows, by box or by id, their parts (whose data lives in files that openFile serves) and
 * their addresses. As in SmsProvider, a message given "addresses" is filed in the thread of those
 * addresses; an ordinary delete only marks rows deleted (kept for sync) unless the caller is the
 * sync adapter or the message is blocked; ordinary reads leave deleted and blocked rows out.
 */
public class MmsProvider extends ContentProvider {
    private static final String AUTHORITY = "com.xiaomi.mms.providers.MmsProvider";
    private static final String SMS_AUTHORITY = "com.xiaomi.mms.providers.SmsProvider";
    private static final Uri CONVERSATIONS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations");

    private static final int ALL = 0;
    private static final int MESSAGE_ID = 1;
    private static final int BOX = 2;
    private static final int BOX_ID = 3;
    private static final int PARTS = 4;
    private static final int PART_ID = 5;
    private static final int MESSAGE_PARTS = 6;
    private static final int MESSAGE_ADDR = 7;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(AUTHORITY, null, ALL);
        URI_MATCHER.addURI(AUTHORITY, "#", MESSAGE_ID);
        for (String box : new String[] { "inbox", "sent", "drafts", "outbox" }) {
            URI_MATCHER.addURI(AUTHORITY, box, BOX);
            URI_MATCHER.addURI(AUTHORITY, box + "/#", BOX_ID);
        }
        URI_MATCHER.addURI(AUTHORITY, "part", PARTS);
        URI_MATCHER.addURI(AUTHORITY, "part/#", PART_ID);
        URI_MATCHER.addURI(AUTHORITY, "#/part", MESSAGE_PARTS);
        URI_MATCHER.addURI(AUTHORITY, "#/addr", MESSAGE_ADDR);
    }

    DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The box (msg_box) that a box name stands for. */
    private static int boxOf(String name) {
        switch (name) {
            case "inbox":
                return 1;
            case "sent":
                return 2;
            case "drafts":
                return 3;
            default:
                return 4;
        }
    }

    /** The kind of address that a message of this type keeps: its sender when it came in, else its recipients. */
    public static int getAddressType(int messageType) {
        switch (messageType) {
            case PduHeaders.MESSAGE_TYPE_NOTIFICATION_IND:
            case PduHeaders.MESSAGE_TYPE_RETRIEVE_CONF:
                return PduHeaders.FROM;
            default:
                return PduHeaders.TO;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case ALL:
            case MESSAGE_ID:
            case BOX:
            case BOX_ID:
                // date is in seconds; date_full is the time in milliseconds (date_ms_part the rest).
                qb.setTables("(SELECT *, date * 1000 + date_ms_part AS date_full FROM pdu) AS pdu");
                String where = messageWhere(uri, match);
                // blocked_flag 2 reads a message whether it is blocked or not.
                if (!ProviderUtils.isCallerSyncAdapter(uri) && !"2".equals(uri.getQueryParameter("blocked_flag"))) {
                    where = ProviderUtils.concatenateWhere(where, ProviderUtils.isBlockedUri(uri)
                            ? "block_type>1" : "deleted=0 AND block_type<=1");
                }
                if (where != null) {
                    qb.appendWhere(where);
                }
                break;
            case PARTS:
                qb.setTables("part");
                break;
            case PART_ID:
                qb.setTables("part");
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            case MESSAGE_PARTS:
                qb.setTables("part");
                qb.appendWhere("mid=" + Long.parseLong(uri.getPathSegments().get(0)));
                break;
            case MESSAGE_ADDR:
                qb.setTables("addr");
                qb.appendWhere("msg_id=" + Long.parseLong(uri.getPathSegments().get(0)));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /** The rows of pdu that the uri names: all, one box, or one message. */
    private static String messageWhere(Uri uri, int match) {
        switch (match) {
            case MESSAGE_ID:
                return "_id=" + ContentUris.parseId(uri);
            case BOX:
                return "msg_box=" + boxOf(uri.getPathSegments().get(0));
            case BOX_ID:
                return "msg_box=" + boxOf(uri.getPathSegments().get(0)) + " AND _id=" + ContentUris.parseId(uri);
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = initialValues == null ? new ContentValues() : new ContentValues(initialValues);
        // A copy from the phone's store (MmsLocalSyncer) marks itself so that, as in SmsProvider, it
        // is not merged back: this store merges nothing, so the mark is dropped.
        values.remove("disable_merge_local_key");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        long id;
        Uri result;
        switch (match) {
            case ALL:
            case BOX: {
                if (match == BOX) {
                    values.put("msg_box", boxOf(uri.getPathSegments().get(0)));
                }
                if (!values.containsKey("date")) {
                    values.put("date", System.currentTimeMillis() / 1000);
                }
                if (!values.containsKey("thread_id") && values.containsKey("addresses")) {
                    long threadId = ProviderUtils.getOrCreateThreadId(getContext(), values);
                    if (threadId > 0) {
                        values.put("thread_id", threadId);
                    }
                }
                String addresses = (String) values.get("addresses");
                values.remove("addresses");
                if (!ProviderUtils.isCallerSyncAdapter(uri)) {
                    values.put("sync_state", 0);
                }
                id = 0;
                // As in SmsProvider, the sync adapter's insert URI asks what became of the message,
                // named before its id (inserted/, updated/, restored/), which the sync counts.
                String kind = ProviderUtils.getBooleanQueryParameter(uri, "need_full_insert_uri", false) ? "inserted/" : "";
                // As in SmsProvider, a message that the sync adapter downloads again merges with
                // the row it came from, which keeps its parts.
                if (ProviderUtils.isCallerSyncAdapter(uri) && !TextUtils.isEmpty(values.getAsString("source"))) {
                    Cursor c = db.query("pdu", new String[] {"_id", "deleted"}, "source=?", new String[] {values.getAsString("source")}, null, null, null);
                    try {
                        if (c.moveToFirst()) {
                            id = c.getLong(0);
                            kind = kind.isEmpty() ? kind : c.getInt(1) > 0 ? "restored/" : "updated/";
                            values.remove("need_download");
                            db.update("pdu", values, "_id=?", new String[] {String.valueOf(id)});
                        }
                    } finally {
                        c.close();
                    }
                }
                if (id == 0) {
                    id = db.insert("pdu", null, values);
                    // The addresses are the message's sender when it came in, else its recipients.
                    Integer type = values.getAsInteger("m_type");
                    int addressType = getAddressType(type == null ? 0 : type);
                    for (String address : TextUtils.isEmpty(addresses) ? new String[0] : addresses.split("[ ;,]+")) {
                        ContentValues addr = new ContentValues(3);
                        addr.put("msg_id", id);
                        addr.put("address", address);
                        addr.put("type", addressType);
                        db.insert("addr", null, addr);
                        if (addressType == PduHeaders.FROM) {
                            break;
                        }
                    }
                }
                Long threadId = values.getAsLong("thread_id");
                if (id > 0 && threadId != null) {
                    ProviderDbUtils.refreshThread(db, threadId);
                }
                result = Uri.parse("content://" + AUTHORITY + "/" + kind + id);
                break;
            }
            case PARTS:
            case MESSAGE_PARTS: {
                if (match == MESSAGE_PARTS) {
                    values.put("mid", Long.parseLong(uri.getPathSegments().get(0)));
                }
                if (!values.containsKey("text") && !values.containsKey("_data")) {
                    File dir = new File(getContext().getFilesDir(), "parts");
                    dir.mkdirs();
                    values.put("_data", new File(dir, "PART_" + System.nanoTime()).getPath());
                }
                id = db.insert("part", null, values);
                result = Uri.parse("content://" + AUTHORITY + "/part/" + id);
                break;
            }
            case MESSAGE_ADDR:
                values.put("msg_id", Long.parseLong(uri.getPathSegments().get(0)));
                id = db.insert("addr", null, values);
                result = Uri.parse("content://" + AUTHORITY + "/" + uri.getPathSegments().get(0) + "/addr/" + id);
                break;
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        if (id <= 0) {
            return null;
        }
        notifyChanged(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        int count;
        switch (match) {
            case ALL:
            case MESSAGE_ID:
            case BOX:
            case BOX_ID: {
                ContentValues row = new ContentValues(values);
                String where = ProviderUtils.concatenateWhere(selection, messageWhere(uri, match));
                if (!ProviderUtils.isCallerSyncAdapter(uri)) {
                    if (!row.containsKey("sync_state")) {
                        row.put("sync_state", 0);
                    }
                    where = ProviderUtils.concatenateWhere(where, "deleted=0");
                } else if (!row.containsKey("sync_state")) {
                    // As in SmsProvider: what the sync adapter writes is synced.
                    row.put("sync_state", 2);
                }
                // As insert does, the threads that the rows leave or join are counted again.
                HashSet<Long> threads = ProviderUtils.queryDistinctIds(db, "pdu", "DISTINCT thread_id", where, selectionArgs);
                count = db.update("pdu", row, where, selectionArgs);
                if (row.getAsLong("thread_id") != null) {
                    threads.add(row.getAsLong("thread_id"));
                }
                for (long threadId : threads) {
                    ProviderDbUtils.refreshThread(db, threadId);
                }
                break;
            }
            case PART_ID:
                count = db.update("part", values, ProviderUtils.concatenateWhere(selection,
                        "_id=" + ContentUris.parseId(uri)), selectionArgs);
                break;
            case MESSAGE_ADDR:
                count = db.update("addr", values, ProviderUtils.concatenateWhere(selection,
                        "msg_id=" + Long.parseLong(uri.getPathSegments().get(0))), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update " + uri);
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match = URI_MATCHER.match(uri);
        int count;
        switch (match) {
            case ALL:
            case MESSAGE_ID:
            case BOX:
            case BOX_ID: {
                String where = ProviderUtils.concatenateWhere(selection, messageWhere(uri, match));
                boolean keep = ProviderUtils.softDeleteSupported && ProviderUtils.isLockBackupEnabled(getContext())
                        && !ProviderUtils.isCallerSyncAdapter(uri) && !ProviderUtils.isBlockedUri(uri);
                // As SmsProvider does, the threads of the rows taken are counted again, or removed once emptied.
                HashSet<Long> threads = ProviderUtils.queryDistinctIds(db, "pdu", "DISTINCT thread_id", where, selectionArgs);
                if (keep) {
                    ContentValues values = new ContentValues(2);
                    values.put("deleted", 1);
                    values.put("sync_state", 0);
                    count = db.update("pdu", values, ProviderUtils.concatenateWhere(where, "deleted=0"), selectionArgs);
                } else {
                    HashSet<Long> ids = ProviderUtils.queryDistinctIds(db, "pdu", "_id", where, selectionArgs);
                    count = db.delete("pdu", where, selectionArgs);
                    for (long id : ids) {
                        deleteParts(db, "mid=" + id);
                        db.delete("addr", "msg_id=" + id, null);
                    }
                }
                for (long threadId : threads) {
                    BatchModeHelper.getInstance().deleteMessage(getContext(), db, threadId);
                }
                break;
            }
            case PART_ID:
                count = deleteParts(db, ProviderUtils.concatenateWhere(selection, "_id=" + ContentUris.parseId(uri)),
                        selectionArgs);
                break;
            case MESSAGE_PARTS:
                count = deleteParts(db, ProviderUtils.concatenateWhere(selection,
                        "mid=" + Long.parseLong(uri.getPathSegments().get(0))), selectionArgs);
                break;
            case MESSAGE_ADDR:
                count = db.delete("addr", ProviderUtils.concatenateWhere(selection,
                        "msg_id=" + Long.parseLong(uri.getPathSegments().get(0))), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete from " + uri);
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    private static int deleteParts(SQLiteDatabase db, String where, String... whereArgs) {
        Cursor c = db.query("part", new String[] { "_data" }, where, whereArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                if (!c.isNull(0)) {
                    new File(c.getString(0)).delete();
                }
            }
        } finally {
            c.close();
        }
        return db.delete("part", where, whereArgs);
    }

    /** The data file of part/ID. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (URI_MATCHER.match(uri) != PART_ID) {
            throw new FileNotFoundException("No file at " + uri);
        }
        Cursor c = dbHelper.getReadableDatabase().query("part", new String[] { "_data" },
                "_id=" + ContentUris.parseId(uri), null, null, null, null);
        String path;
        try {
            path = c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
        if (TextUtils.isEmpty(path)) {
            throw new FileNotFoundException("No file at " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private void notifyChanged(Uri uri) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        context.getContentResolver().notifyChange(CONVERSATIONS_URI, null);
        // The messages' sync adapter serves the SMS authority: a message's change that isn't its own asks it
        // for an upload (asked, not told on that authority, whose observers would take it for an SMS's change).
        if (URI_MATCHER.match(uri) <= BOX_ID && !ProviderUtils.isCallerSyncAdapter(uri)) {
            Bundle upload = new Bundle();
            upload.putBoolean(ContentResolver.SYNC_EXTRAS_UPLOAD, true);
            for (Account account : AccountManager.get(context).getAccountsByType("com.xiaomi")) {
                ContentResolver.requestSync(account, SMS_AUTHORITY, upload);
            }
        }
    }
}
