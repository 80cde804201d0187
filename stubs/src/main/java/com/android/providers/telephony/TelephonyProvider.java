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
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Stand-in for the platform's telephony provider, which a device has and Robolectric lacks (the
 * host registers it): the phone's SMS store (content://sms with its boxes inbox, sent, draft,
 * outbox, failed, queued), the messages on the SIM card of each slot (content://sms/icc, icc2:
 * index_on_icc is a message's place on the card), and the current access point
 * (content://telephony/carriers/current), whose MMS center the system property
 * "selterix.mmsc.url" names. The phone's MMS store: content://mms with its boxes inbox, sent,
 * drafts, outbox, a message's parts and addresses, a part's data in a file of its own; and the
 * threads that the platform's PduPersister asks for (content://mms-sms/threadID).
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
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                + " text_only INTEGER DEFAULT 0, m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT,"
                + " exp INTEGER, m_cls TEXT, m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER,"
                + " rpt_a INTEGER, resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT,"
                + " retr_txt_cs INTEGER, read_status INTEGER, ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER,"
                + " d_rpt INTEGER, locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT 0, creator TEXT)");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                + " ctt_t TEXT, _data TEXT, text TEXT)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
                + " address TEXT, type INTEGER, charset INTEGER)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipients TEXT UNIQUE)");
        return db;
    }

    private static final List<String> MMS_BOXES = java.util.Arrays.asList("", "inbox", "sent", "drafts", "outbox");

    /**
     * The MMS store's table, row condition and the condition's values for a path: "" or a box
     * (pdu), "#" (a message), "#/part" and "part/#" (parts), "#/addr" (addresses).
     */
    private static String[] mms(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        if (path.size() >= 2 && "part".equals(path.get(1))) {
            return new String[] { "part", "mid=?", first };
        }
        if (path.size() >= 2 && "addr".equals(path.get(1))) {
            return new String[] { "addr", "msg_id=?", first };
        }
        if ("part".equals(first)) {
            return path.size() > 1 ? new String[] { "part", "_id=?", path.get(1) } : new String[] { "part", null };
        }
        int box = MMS_BOXES.indexOf(first);
        String id = id(uri);
        if (box > 0) {
            return id != null ? new String[] { "pdu", "msg_box=? AND _id=?", String.valueOf(box), id }
                    : new String[] { "pdu", "msg_box=?", String.valueOf(box) };
        }
        return id != null ? new String[] { "pdu", "_id=?", id } : new String[] { "pdu", null };
    }

    /** The path's values, then the caller's. */
    private static String[] args(String[] mms, String[] args) {
        List<String> all = new java.util.ArrayList<>(java.util.Arrays.asList(mms).subList(2, mms.length));
        if (args != null) {
            all.addAll(java.util.Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }

    private static String and(String own, String selection) {
        return TextUtils.isEmpty(selection) ? own : own == null ? selection : own + " AND (" + selection + ")";
    }

    /** The thread of a set of recipients (content://mms-sms/threadID?recipient=...), made on first ask. */
    private Cursor threadId(Uri uri) {
        String key = TextUtils.join(" ", new java.util.TreeSet<>(uri.getQueryParameters("recipient")));
        ContentValues row = new ContentValues();
        row.put("recipients", key);
        db().insertWithOnConflict("threads", null, row, SQLiteDatabase.CONFLICT_IGNORE);
        return db().query("threads", new String[] { "_id" }, "recipients=?", new String[] { key }, null, null, null);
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
        if ("mms-sms".equals(uri.getAuthority())) {
            return "threadID".equals(uri.getLastPathSegment()) ? threadId(uri) : null;
        }
        if ("mms".equals(uri.getAuthority())) {
            String[] mms = mms(uri);
            Cursor c = db().query(mms[0], projection, and(mms[1], selection), args(mms, args), null, null, order);
            c.setNotificationUri(context.getContentResolver(), Uri.parse("content://mms"));
            return c;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(slot(uri) >= 0 ? "icc" : "sms");
        Cursor c = qb.query(db(), projection, where(uri, selection), args, null, null, order);
        c.setNotificationUri(context.getContentResolver(), Uri.parse("content://sms"));
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if ("mms".equals(uri.getAuthority())) {
            return insertMms(uri, values);
        }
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

    /** A message filed in a box, or a part (its data file named) or an address of a message. */
    private Uri insertMms(Uri uri, ContentValues values) {
        String[] mms = mms(uri);
        ContentValues row = new ContentValues(values);
        List<String> path = uri.getPathSegments();
        if ("pdu".equals(mms[0])) {
            if (!path.isEmpty()) {
                row.put("msg_box", MMS_BOXES.indexOf(path.get(0)));
            }
        } else {
            row.put("part".equals(mms[0]) ? "mid" : "msg_id", Long.parseLong(path.get(0)));
        }
        long id = db().insert(mms[0], null, row);
        if (id < 0) {
            return null;
        }
        if ("part".equals(mms[0])) {
            ContentValues data = new ContentValues();
            data.put("_data", new File(context.getFilesDir(), "mms_parts/PART_" + id).getPath());
            db().update("part", data, "_id=?", new String[] { String.valueOf(id) });
        }
        context.getContentResolver().notifyChange(Uri.parse("content://mms"), null);
        return Uri.parse("pdu".equals(mms[0]) ? "content://mms/" + id
                : "part".equals(mms[0]) ? "content://mms/part/" + id : "content://mms/" + path.get(0) + "/addr/" + id);
    }

    /** A part's data. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = "mms".equals(uri.getAuthority()) ? query(uri, new String[] { "_data" }, null, null, null) : null;
        String path = c != null && c.moveToFirst() ? c.getString(0) : null;
        if (c != null) {
            c.close();
        }
        if (path == null) {
            throw new FileNotFoundException("No file at " + uri);
        }
        new File(path).getParentFile().mkdirs();
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if ("mms".equals(uri.getAuthority())) {
            String[] mms = mms(uri);
            int count = db().update(mms[0], values, and(mms[1], selection), args(mms, args));
            context.getContentResolver().notifyChange(Uri.parse("content://mms"), null);
            return count;
        }
        int count = db().update(slot(uri) >= 0 ? "icc" : "sms", values, where(uri, selection), args);
        context.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        if ("mms".equals(uri.getAuthority())) {
            String[] mms = mms(uri);
            String where = and(mms[1], selection);
            args = args(mms, args);
            if ("pdu".equals(mms[0])) {
                String messages = "(SELECT _id FROM pdu" + (where == null ? "" : " WHERE " + where) + ")";
                db().delete("part", "mid IN " + messages, args);
                db().delete("addr", "msg_id IN " + messages, args);
            }
            int count = db().delete(mms[0], where, args);
            context.getContentResolver().notifyChange(Uri.parse("content://mms"), null);
            return count;
        }
        int count = db().delete(slot(uri) >= 0 ? "icc" : "sms", where(uri, selection), args);
        context.getContentResolver().notifyChange(Uri.parse("content://sms"), null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return id(uri) != null ? "vnd.android.cursor.item/sms" : "vnd.android.cursor.dir/sms";
    }
}
