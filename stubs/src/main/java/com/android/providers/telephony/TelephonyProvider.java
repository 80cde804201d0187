package com.android.providers.telephony;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Stand-in for the platform's telephony provider, which a device has and Robolectric lacks (the
 * host registers it): the phone's SMS store (content://sms with its boxes inbox, sent, draft,
 * outbox, failed, queued), the messages on the SIM card of each slot (content://sms/icc, icc2:
 * index_on_icc is a message's place on the card), and the current access point
 * (content://telephony/carriers/current), whose MMS center the system property
 * "selterix.mmsc.url" names.
 */
public class TelephonyProvider extends ContentProvider {
    private static final String[] BOXES = { "", "inbox", "sent", "draft", "outbox", "failed", "queued" };
    private SQLiteDatabase db;
    private final Context context;

    /** The host makes it with the app's context, as the platform starts it. */
    public TelephonyProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The store, made on first use (once the app has started). */
    private synchronized SQLiteDatabase db() {
        if (db != null) {
            return db;
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER DEFAULT 0, address TEXT,"
                + " person INTEGER, body TEXT, type INTEGER DEFAULT 1, status INTEGER DEFAULT -1, date INTEGER,"
                + " date_sent INTEGER DEFAULT 0, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                + " locked INTEGER DEFAULT 0, protocol INTEGER, reply_path_present INTEGER, service_center TEXT,"
                + " subject TEXT, error_code INTEGER DEFAULT 0, sub_id INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE icc (index_on_icc INTEGER PRIMARY KEY, slot INTEGER DEFAULT 0,"
                + " service_center_address TEXT, address TEXT, message_class TEXT DEFAULT 'CLASS_2', body TEXT,"
                + " date INTEGER, status INTEGER DEFAULT 1, is_status_report INTEGER DEFAULT 0,"
                + " transport_type TEXT DEFAULT 'sms', type INTEGER DEFAULT 1, locked INTEGER DEFAULT 0,"
                + " error_code INTEGER DEFAULT 0)");
        return db;
    }

    /** The slot of an icc path (0, 1), or -1 for the phone's own store. */
    private static int slot(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        return "icc".equals(first) ? 0 : "icc2".equals(first) ? 1 : -1;
    }

    /** The box number of the path's first segment, 0 for none. */
    private static int box(Uri uri) {
        List<String> path = uri.getPathSegments();
        for (int i = 1; !path.isEmpty() && i < BOXES.length; i++) {
            if (BOXES[i].equals(path.get(0))) {
                return i;
            }
        }
        return 0;
    }

    /** The row id the path ends with, or null. */
    private static String id(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && TextUtils.isDigitsOnly(last) ? last : null;
    }

    private static String where(Uri uri, String selection) {
        int slot = slot(uri);
        String own = slot >= 0 ? "slot=" + slot : box(uri) > 0 ? "type=" + box(uri) : null;
        String id = id(uri);
        if (id != null) {
            own = (own == null ? "" : own + " AND ") + (slot >= 0 ? "index_on_icc=" : "_id=") + id;
        }
        if (TextUtils.isEmpty(selection)) {
            return own;
        }
        return own == null ? selection : own + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if ("telephony".equals(uri.getAuthority())) {
            String[] columns = projection != null ? projection : new String[] { "type", "mmsc", "mmsproxy", "mmsport" };
            MatrixCursor apn = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = "type".equals(columns[i]) ? "default,mms"
                        : "mmsc".equals(columns[i]) ? System.getProperty("selterix.mmsc.url") : null;
            }
            apn.addRow(row);
            return apn;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(slot(uri) >= 0 ? "icc" : "sms");
        Cursor c = qb.query(db(), projection, where(uri, selection), args, null, null, order);
        c.setNotificationUri(context.getContentResolver(), Uri.parse("content://sms"));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int slot = slot(uri);
        if (slot >= 0) {
            row.put("slot", slot);
        } else if (box(uri) > 0) {
            row.put("type", box(uri));
        }
        if (!row.containsKey("date")) {
            row.put("date", System.currentTimeMillis());
        }
        long id = db().insert(slot >= 0 ? "icc" : "sms", null, row);
        if (id < 0) {
            return null;
        }
        context.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return ContentUris.withAppendedId(Uri.parse(slot < 0 ? "content://sms" : slot == 0 ? "content://sms/icc" : "content://sms/icc2"), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = db().update(slot(uri) >= 0 ? "icc" : "sms", values, where(uri, selection), args);
        context.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db().delete(slot(uri) >= 0 ? "icc" : "sms", where(uri, selection), args);
        context.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return id(uri) != null ? "vnd.android.cursor.item/sms" : "vnd.android.cursor.dir/sms";
    }
}
