package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform's contacts provider (outside code: a device ships it, Robolectric
 * does not), for the authorities com.android.contacts and call_log (and com.selterix.contacts, under
 * which the cloud's contacts sync applies its batches, and miui_call_log, the calls as the app's
 * call-log sync reads them, deleted ones included, with its watermarks in account_sync_state). It keeps contacts, raw
 * contacts, data rows, groups, sync state, settings and calls in the stubs' ContactsDatabaseHelper,
 * joins each raw contact into a contact of its own (two are joined when an aggregation exception
 * keeps them together), derives the contact's name, phone flag and
 * photo from its data rows, and hosts this app's T9 engine (T9SearchSupport) as the platform
 * provider does: it builds the index on start, tells it each change, and answers search_t9 (the
 * typed digits' matches, then the dialer's rows for the digits: new contact, add to a contact,
 * send a message, contact ids -7, -6, -9). It
 * hands out the contacts' vCards (as_vcard, as_multi_vcard) that the export and share read.
 * Columns that the platform has and this stand-in does not keep read as null; _count, asked alone,
 * reads the number of rows, as the platform's.
 */
public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    public static final String CALL_LOG_AUTHORITY = "call_log";
    /** The app's call log: the same calls, with the deleted ones that its sync adapter still has to push. */
    public static final String MIUI_CALL_LOG_AUTHORITY = "miui_call_log";
    public static final String SYNC_AUTHORITY = "com.selterix.contacts";

    private static final int CONTACTS = 1;
    private static final int CONTACT = 2;
    private static final int CONTACT_DATA = 3;
    private static final int CONTACT_ENTITIES = 4;
    private static final int CONTACT_LOOKUP = 5;
    private static final int CONTACT_LOOKUP_ID = 6;
    private static final int CONTACT_FILTER = 7;
    private static final int CONTACT_PHOTO = 8;
    private static final int CONTACT_LOOKUP_DATA = 9;
    private static final int RAW_CONTACTS = 10;
    private static final int RAW_CONTACT = 11;
    private static final int RAW_CONTACT_DATA = 12;
    private static final int RAW_CONTACT_ENTITY = 13;
    private static final int RAW_CONTACT_ENTITIES = 14;
    /** The vCards of the contacts whose lookup keys the path names, joined by ':'. */
    private static final int VCARDS = 15;
    private static final int DATA = 20;
    private static final int DATA_ID = 21;
    private static final int PHONES = 22;
    private static final int PHONES_FILTER = 23;
    private static final int EMAILS = 24;
    private static final int EMAILS_FILTER = 25;
    private static final int POSTALS = 26;
    private static final int PHONE_LOOKUP = 27;
    /** The nickname rows; one raw contact's by its id. */
    private static final int NICKNAMES = 28;
    private static final int NICKNAME = 29;
    private static final int GROUPS = 30;
    private static final int GROUP = 31;
    private static final int GROUPS_SUMMARY = 32;
    private static final int SYNCSTATE = 40;
    private static final int SETTINGS = 41;
    private static final int SEARCH_T9 = 50;
    private static final int SEARCH_T9_QUERY = 51;
    private static final int REBUILD_T9 = 52;
    private static final int PHOTO_DIMENSIONS = 60;
    private static final int PROVIDER_STATUS = 61;
    private static final int DIRECTORIES = 62;
    /** The numbers called or calling, newest first, one row a number, with the contact it belongs to. */
    private static final int RECENT_CONTACTS = 63;
    /** The phone rows of a group's members. */
    private static final int PHONES_GROUP = 64;
    /** Raw contacts kept together: the second one's contact joins the first one's. */
    private static final int AGGREGATION_EXCEPTIONS = 65;
    private static final int CALLS = 70;
    private static final int CALL = 71;
    private static final int CALLS_FILTER = 72;
    /** The call-log sync's watermarks. */
    private static final int ACCOUNT_SYNC_STATE = 73;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[][] paths = {{"contacts", "1"}, {"contacts/#", "2"}, {"contacts/#/data", "3"},
                {"contacts/#/entities", "4"}, {"contacts/lookup/*/#/entities", "4"}, {"contacts/lookup/*", "5"}, {"contacts/lookup/*/#", "6"}, {"contacts/lookup/*/#/data", "9"},
                {"contacts/filter", "7"}, {"contacts/filter/*", "7"}, {"contacts/#/photo", "8"}, {"contacts/as_vcard/*", "15"}, {"contacts/as_multi_vcard/*", "15"},
                {"raw_contacts", "10"}, {"raw_contacts/#", "11"}, {"raw_contacts/#/data", "12"},
                {"raw_contacts/#/entity", "13"}, {"raw_contact_entities", "14"}, {"data", "20"},
                {"data/#", "21"}, {"data/nickname", "28"}, {"data/nickname/#", "29"}, {"data/phones/#", "21"}, {"data/emails/#", "21"}, {"data/phones", "22"}, {"data/phones/filter", "23"},
                {"data/phones/filter/*", "23"}, {"data/emails", "24"}, {"data/emails/filter", "25"},
                {"data/emails/filter/*", "25"}, {"data/postals", "26"}, {"phone_lookup/*", "27"},
                {"groups", "30"}, {"groups/#", "31"}, {"groups_summary", "32"}, {"syncstate", "40"},
                {"settings", "41"}, {"search_t9", "50"}, {"search_t9/*", "51"}, {"rebuild_t9_index", "52"},
                {"photo_dimensions", "60"}, {"provider_status", "61"}, {"directories", "62"},
                {"contacts/recent_contacts", "63"}, {"data/phones/group/#", "64"}, {"aggregation_exceptions", "65"}};
        for (String[] path : paths) {
            MATCHER.addURI(AUTHORITY, path[0], Integer.parseInt(path[1]));
        }
        MATCHER.addURI(CALL_LOG_AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CALL_LOG_AUTHORITY, "calls/#", CALL);
        MATCHER.addURI(CALL_LOG_AUTHORITY, "calls/filter/*", CALLS_FILTER);
        MATCHER.addURI(MIUI_CALL_LOG_AUTHORITY, "calls", CALLS);
        MATCHER.addURI(MIUI_CALL_LOG_AUTHORITY, "calls/#", CALL);
        MATCHER.addURI(AUTHORITY, "account_sync_state", ACCOUNT_SYNC_STATE);
    }

    private static final String GROUP_MEMBERSHIP = "vnd.android.cursor.item/group_membership";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";
    /** The name that a raw contact shows comes from the first of these kinds that it holds. */
    private static final String[][] NAME_SOURCES = {{"vnd.android.cursor.item/name", "40"},
            {"vnd.android.cursor.item/nickname", "35"}, {"vnd.android.cursor.item/organization", "30"},
            {PHONE, "20"}, {"vnd.android.cursor.item/email_v2", "10"}};

    private ContactsDatabaseHelper mHelper;
    private boolean mEngineStarted;
    private final Map<String, List<String>> mColumns = new HashMap<String, List<String>>();
    /** The changes of the batch that this thread applies, told when it ends. */
    private final ThreadLocal<Set<Uri>> mBatchChanges = new ThreadLocal<Set<Uri>>();

    @Override
    public boolean onCreate() {
        mHelper = ContactsDatabaseHelper.newInstance(getContext());
        return true;
    }

    /** The database, opened on first use; the T9 engine is built from it then. */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (!mEngineStarted) {
            mEngineStarted = true;
            T9SearchSupport.getInstance().onDatabaseCreate(getContext(), mHelper, db);
            // The engine lives once a process: what it held of another database's calls goes.
            T9SearchSupport.getInstance().onCallLogRemoveExpiredEntries(500);
        }
        return db;
    }

    private static boolean isSyncAdapter(Uri uri) {
        return "true".equals(uri.getQueryParameter("caller_is_syncadapter"));
    }

    private static String and(String selection, String clause) {
        return TextUtils.isEmpty(selection) ? clause : "(" + selection + ") AND (" + clause + ")";
    }

    private static String[] plus(String[] args, String... more) {
        int length = args == null ? 0 : args.length;
        String[] all = new String[length + more.length];
        if (args != null) {
            System.arraycopy(args, 0, all, 0, length);
        }
        System.arraycopy(more, 0, all, length, more.length);
        return all;
    }

    /** The requested columns that the view holds, and null under the others; _count alone counts the rows. */
    private String[] project(String view, String[] projection) {
        if (projection == null) {
            return null;
        }
        if (projection.length == 1 && "_count".equals(projection[0])) {
            return new String[] {"COUNT(*) AS _count"};
        }
        List<String> columns;
        synchronized (mColumns) {
            columns = mColumns.get(view);
            if (columns == null) {
                columns = new ArrayList<String>();
                Cursor info = db().rawQuery("PRAGMA table_info(" + view + ")", null);
                while (info.moveToNext()) {
                    columns.add(info.getString(1));
                }
                info.close();
                mColumns.put(view, columns);
            }
        }
        String[] result = new String[projection.length];
        for (int i = 0; i < projection.length; i++) {
            result[i] = columns.contains(projection[i]) || projection[i].contains("(") || projection[i].contains(" AS ")
                    ? projection[i] : "NULL AS " + projection[i];
        }
        return result;
    }

    private Cursor select(Uri uri, String view, String[] projection, String selection, String[] args, String sort,
            String groupBy) {
        String accountName = uri.getQueryParameter("account_name");
        String accountType = uri.getQueryParameter("account_type");
        if (accountName != null && accountType != null && !view.equals("_sync_state") && !view.equals("calls")) {
            String column = view.equals("view_contacts") ? "_id" : view.equals("view_groups") ? null : "contact_id";
            selection = and(selection, column == null ? "account_name=? AND account_type=?" : column
                    + " IN (SELECT contact_id FROM raw_contacts WHERE account_name=? AND account_type=?)");
            args = plus(args, accountName, accountType);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(view);
        Cursor cursor = builder.query(db(), project(view, projection), selection, args, groupBy, null, sort,
                uri.getQueryParameter("limit"));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        db();
        int match = MATCHER.match(uri);
        List<String> segments = uri.getPathSegments();
        switch (match) {
            case CONTACTS:
                return select(uri, "view_contacts", projection, selection, args, sort, null);
            case CONTACT:
            case CONTACT_LOOKUP_ID:
                return select(uri, "view_contacts", projection, and(selection, "_id=" + ContentUris.parseId(uri)),
                        args, sort, null);
            case CONTACT_LOOKUP:
                return select(uri, "view_contacts", projection, and(selection, "lookup=?"),
                        plus(args, segments.get(2)), sort, null);
            case CONTACT_FILTER: {
                String filter = segments.size() > 2 ? segments.get(2) : "";
                return select(uri, "view_contacts", projection, and(selection, "display_name LIKE ? OR display_name"
                        + " LIKE ? OR _id IN (SELECT contact_id FROM view_data WHERE mimetype=? AND data1 LIKE ?)"),
                        plus(args, filter + "%", "% " + filter + "%", PHONE, "%" + filter + "%"), sort, null);
            }
            case CONTACT_DATA:
            case CONTACT_LOOKUP_DATA:
                return select(uri, "view_data", projection, and(selection, "contact_id="
                        + segments.get(match == CONTACT_DATA ? 1 : 3)), args, sort, null);
            case CONTACT_ENTITIES:
                return select(uri, "view_entities", projection, and(selection, "contact_id=" + segments.get(segments.size() - 2)
                        + " AND deleted=0"), args, sort == null ? "raw_contact_id" : sort, null);
            case CONTACT_PHOTO:
                return select(uri, "view_data", projection, and(selection, "_id=(SELECT photo_id FROM contacts"
                        + " WHERE _id=" + segments.get(1) + ")"), args, sort, null);
            case RAW_CONTACTS:
                return select(uri, "view_raw_contacts", projection, selection, args, sort, null);
            case RAW_CONTACT:
                return select(uri, "view_raw_contacts", projection, and(selection, "_id=" + segments.get(1)), args,
                        sort, null);
            case RAW_CONTACT_DATA:
                return select(uri, "view_data", projection, and(selection, "raw_contact_id=" + segments.get(1)),
                        args, sort, null);
            case RAW_CONTACT_ENTITY:
                return select(uri, "view_entities", projection, and(selection, "_id=" + segments.get(1)), args,
                        sort, null);
            case RAW_CONTACT_ENTITIES:
                return select(uri, "view_entities", projection, selection, args, sort, null);
            case DATA:
                return select(uri, "view_data", projection, selection, args, sort, null);
            case DATA_ID:
                return select(uri, "view_data", projection, and(selection, "_id=" + uri.getLastPathSegment()), args,
                        sort, null);
            case PHONES:
            case EMAILS:
            case POSTALS:
            case NICKNAMES:
                return select(uri, "view_data", projection, and(selection, "mimetype=?"),
                        plus(args, mimeTypeOf(match)), sort, null);
            case PHONES_GROUP:
                return select(uri, "view_data", projection, and(selection, "mimetype=? AND deleted=0 AND contact_id IN"
                        + " (SELECT contact_id FROM view_data WHERE mimetype=? AND data1=?)"), plus(args, PHONE,
                        "vnd.android.cursor.item/group_membership", segments.get(3)), sort, null);
            case PHONES_FILTER:
            case EMAILS_FILTER: {
                String filter = segments.size() > 3 ? segments.get(3) : "";
                return select(uri, "view_data", projection, and(selection, "mimetype=? AND (data1 LIKE ? OR"
                        + " display_name LIKE ? OR display_name LIKE ?)"), plus(args, mimeTypeOf(match),
                        "%" + filter + "%", filter + "%", "% " + filter + "%"), sort, null);
            }
            case PHONE_LOOKUP: {
                String[] columns = projection;
                if (columns != null) {
                    columns = projection.clone();
                    for (int i = 0; i < columns.length; i++) {
                        columns[i] = "_id".equals(columns[i]) ? "contact_id AS _id" : "number".equals(columns[i])
                                ? "data1 AS number" : "type".equals(columns[i]) ? "data2 AS type"
                                : "label".equals(columns[i]) ? "data3 AS label" : columns[i];
                    }
                }
                return select(uri, "view_data", columns, and(selection, "mimetype=? AND deleted=0 AND"
                        + " PHONE_NUMBERS_EQUAL(data1, ?, 0)"), plus(args, PHONE, segments.get(1)), sort, null);
            }
            case GROUPS:
            case GROUPS_SUMMARY:
                return select(uri, "view_groups", projection, selection, args, sort, null);
            case GROUP:
                return select(uri, "view_groups", projection, and(selection, "_id=" + segments.get(1)), args, sort,
                        null);
            case SYNCSTATE:
                return select(uri, "_sync_state", projection, selection, args, sort, null);
            case SETTINGS:
                return select(uri, "settings", projection, selection, args, sort, null);
            case SEARCH_T9_QUERY: {
                Cursor matches = T9SearchSupport.getInstance().query(uri.getLastPathSegment(), false);
                MatrixCursor actions = new MatrixCursor(matches.getColumnNames());
                for (long id : new long[] {-7, -6, -9}) {
                    actions.newRow().add("_id", id).add("contact_id", id).add("number", uri.getLastPathSegment());
                }
                return new MergeCursor(new Cursor[] {matches, actions}) {
                    @Override
                    public Bundle getExtras() {
                        return matches.getExtras();
                    }
                };
            }
            case SEARCH_T9:
                return T9SearchSupport.getInstance().getCallLog(selection);
            case PHOTO_DIMENSIONS: {
                MatrixCursor cursor = new MatrixCursor(new String[] {"display_max_dim", "thumbnail_max_dim"});
                cursor.addRow(new Object[] {720, 96});
                return cursor;
            }
            case PROVIDER_STATUS: {
                MatrixCursor cursor = new MatrixCursor(new String[] {"status", "data1"});
                cursor.addRow(new Object[] {0, null});
                return cursor;
            }
            case DIRECTORIES: {
                String[] columns = projection != null ? projection : new String[] {"_id"};
                MatrixCursor cursor = new MatrixCursor(columns);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = "_id".equals(columns[i]) ? Long.valueOf(0) : null;
                }
                cursor.addRow(row);
                return cursor;
            }
            case RECENT_CONTACTS: {
                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                builder.setTables("(SELECT IFNULL(d.contact_id, 0) AS _id, calls.number AS number, d.display_name AS"
                        + " display_name, IFNULL(d.starred, 0) AS starred, d.photo_id AS photo_id, MAX(calls.date) AS"
                        + " last_time_contacted FROM calls LEFT JOIN view_data d ON d.mimetype = '" + PHONE + "' AND"
                        + " d.deleted = 0 AND PHONE_NUMBERS_EQUAL(d.data1, calls.number, 0) WHERE calls.mark_deleted = 0"
                        + " GROUP BY calls.number)");
                Cursor cursor = builder.query(db(), projection, selection, args, null, null,
                        sort != null ? sort : "last_time_contacted DESC", uri.getQueryParameter("limit"));
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }
            case CALLS:
                return select(uri, "calls", projection, isSyncAdapter(uri) ? selection : and(selection, "mark_deleted=0"),
                        args, sort, null);
            case ACCOUNT_SYNC_STATE:
                return select(uri, "account_sync_state", projection, selection, args, sort, null);
            case CALL:
                return select(uri, "calls", projection, and(selection, "_id=" + segments.get(1)), args, sort, null);
            case CALLS_FILTER:
                return select(uri, "calls", projection, and(selection, "mark_deleted=0 AND"
                        + " PHONE_NUMBERS_EQUAL(number, ?, 0)"), plus(args, segments.get(2)), sort, null);
            default:
                return null;
        }
    }

    private static String mimeTypeOf(int match) {
        return match == PHONES || match == PHONES_FILTER ? PHONE : match == NICKNAMES || match == NICKNAME
                ? "vnd.android.cursor.item/nickname" : match == POSTALS
                ? "vnd.android.cursor.item/postal-address_v2" : "vnd.android.cursor.item/email_v2";
    }

    /** Writes the contacts' vCards (version 2.1: name, numbers, e-mails, organization, note) to a file and opens it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != VCARDS) {
            throw new FileNotFoundException(uri.toString());
        }
        StringBuilder cards = new StringBuilder();
        for (String key : uri.getLastPathSegment().split(":")) {
            Cursor contact = db().rawQuery("SELECT _id, display_name FROM view_contacts WHERE lookup=?", new String[] {key});
            if (contact.moveToFirst()) {
                cards.append("BEGIN:VCARD\r\nVERSION:2.1\r\n");
                String name = contact.getString(1);
                Cursor rows = db().rawQuery("SELECT mimetype, data1, data2, data3, data5 FROM view_data WHERE"
                        + " contact_id=? AND deleted=0 ORDER BY _id", new String[] {contact.getString(0)});
                String structured = null;
                StringBuilder body = new StringBuilder();
                while (rows.moveToNext()) {
                    String mimeType = rows.getString(0);
                    String value = rows.getString(1);
                    int type = rows.isNull(2) ? 0 : rows.getInt(2);
                    if (mimeType.equals("vnd.android.cursor.item/name") && structured == null) {
                        String family = rows.isNull(3) ? "" : rows.getString(3);
                        String given = rows.isNull(2) ? "" : rows.getString(2);
                        if (family.isEmpty() && given.isEmpty() && name != null) {
                            given = name;
                        }
                        structured = family + ";" + given + (rows.isNull(4) ? "" : ";" + rows.getString(4));
                    } else if (mimeType.equals(PHONE) && value != null) {
                        body.append("TEL;").append(type == 1 ? "HOME" : type == 2 ? "CELL" : type == 3 ? "WORK" : "VOICE")
                                .append(':').append(value).append("\r\n");
                    } else if (mimeType.equals("vnd.android.cursor.item/email_v2") && value != null) {
                        body.append("EMAIL;").append(type == 1 ? "HOME" : type == 2 ? "WORK" : "INTERNET")
                                .append(':').append(value).append("\r\n");
                    } else if (mimeType.equals("vnd.android.cursor.item/organization") && value != null) {
                        body.append("ORG:").append(value).append("\r\n");
                    } else if (mimeType.equals("vnd.android.cursor.item/note") && value != null) {
                        body.append("NOTE:").append(value).append("\r\n");
                    }
                }
                rows.close();
                cards.append("N:").append(structured != null ? structured : ";" + (name == null ? "" : name)).append("\r\n");
                if (name != null) {
                    cards.append("FN:").append(name).append("\r\n");
                }
                cards.append(body).append("END:VCARD\r\n");
            }
            contact.close();
        }
        try {
            File file = File.createTempFile("vcards", ".vcf", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(cards.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return descriptor;
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
            case CONTACT_FILTER:
                return "vnd.android.cursor.dir/contact";
            case CONTACT:
            case CONTACT_LOOKUP:
            case CONTACT_LOOKUP_ID:
                return "vnd.android.cursor.item/contact";
            case RAW_CONTACTS:
                return "vnd.android.cursor.dir/raw_contact";
            case RAW_CONTACT:
                return "vnd.android.cursor.item/raw_contact";
            case DATA_ID: {
                Cursor cursor = db().rawQuery("SELECT mimetype FROM view_data WHERE _id=?",
                        new String[] {uri.getLastPathSegment()});
                try {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                } finally {
                    cursor.close();
                }
            }
            case PHONES:
            case PHONES_FILTER:
                return "vnd.android.cursor.dir/phone_v2";
            case GROUPS:
                return "vnd.android.cursor.dir/group";
            case GROUP:
                return "vnd.android.cursor.item/group";
            case CALLS:
            case CALLS_FILTER:
                return "vnd.android.cursor.dir/calls";
            case CALL:
                return "vnd.android.cursor.item/calls";
            default:
                return null;
        }
    }

    /**
     * As the platform's: a change of contacts, their data or groups (the matches below SYNCSTATE)
     * that isn't their sync adapter's own asks the app's contacts sync for an upload; a call's change
     * that isn't the call-log sync's own asks that sync (miui_call_log) for one.
     */
    private void notifyChange(Uri uri) {
        Set<Uri> batch = mBatchChanges.get();
        if (batch != null) {
            batch.add(uri);
            return;
        }
        getContext().getContentResolver().notifyChange(CALL_LOG_AUTHORITY.equals(uri.getAuthority())
                ? uri : Uri.parse("content://" + AUTHORITY), null, false);
        if (uri.getAuthority().endsWith(CALL_LOG_AUTHORITY)) { // both call logs are one table
            getContext().getContentResolver().notifyChange(Uri.parse("content://" + MIUI_CALL_LOG_AUTHORITY + "/calls"), null, !isSyncAdapter(uri));
        }
        if (MATCHER.match(uri) < SYNCSTATE && !isSyncAdapter(uri)) {
            getContext().getContentResolver().notifyChange(Uri.parse("content://" + SYNC_AUTHORITY), null, true);
        }
    }

    private long longOf(String sql, Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = String.valueOf(args[i]);
        }
        Cursor cursor = db().rawQuery(sql, values);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private List<Long> ids(String table, String selection, String[] args) {
        List<Long> ids = new ArrayList<Long>();
        Cursor cursor = db().query(table, new String[] {"_id"}, selection, args, null, null, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        return ids;
    }

    /**
     * As the platform's: a batch is applied in one transaction and its changes are told once it
     * ends, so that a sync that their telling starts, or one that runs meanwhile, reads no half-stored contact.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = db();
        mBatchChanges.set(new LinkedHashSet<Uri>());
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
            Set<Uri> changes = mBatchChanges.get();
            mBatchChanges.remove();
            for (Uri uri : changes) {
                notifyChange(uri);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = db();
        values = values == null ? new ContentValues() : new ContentValues(values);
        long id;
        switch (match) {
            case RAW_CONTACTS:
            case CONTACTS: {
                values.remove("contact_id");
                for (String key : new String[] {"account_name", "account_type"}) {
                    if (!values.containsKey(key) && uri.getQueryParameter(key) != null) {
                        values.put(key, uri.getQueryParameter(key));
                    }
                }
                if (!isSyncAdapter(uri)) {
                    values.put("dirty", 1);
                }
                id = db.insert("raw_contacts", null, values);
                ContentValues contact = new ContentValues();
                contact.put("name_raw_contact_id", id);
                contact.put("lookup", "r" + id);
                contact.put("starred", values.getAsInteger("starred") != null ? values.getAsInteger("starred") : 0);
                contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
                long contactId = db.insert("contacts", null, contact);
                ContentValues link = new ContentValues();
                link.put("contact_id", contactId);
                db.update("raw_contacts", link, "_id=" + id, null);
                T9SearchSupport.getInstance().onRawContactInserted(id);
                break;
            }
            case DATA:
            case NICKNAMES:
            case RAW_CONTACT_DATA: {
                if (match == RAW_CONTACT_DATA) {
                    values.put("raw_contact_id", Long.parseLong(uri.getPathSegments().get(1)));
                } else if (match == NICKNAMES) {
                    values.put("mimetype", mimeTypeOf(match));
                }
                String mimeType = values.getAsString("mimetype");
                values.remove("mimetype");
                long mimeTypeId = mHelper.lookupMimeTypeId(mimeType, db);
                values.put("mimetype_id", mimeTypeId);
                long rawContactId = values.getAsLong("raw_contact_id");
                id = db.insert("data", null, values);
                dataChanged(uri, rawContactId);
                T9SearchSupport.getInstance().onDataInserted(id, rawContactId, mimeTypeId, values.getAsString("data1"));
                break;
            }
            case GROUPS:
                if (!isSyncAdapter(uri)) {
                    values.put("dirty", 1);
                }
                for (String key : new String[] {"account_name", "account_type"}) {
                    if (!values.containsKey(key) && uri.getQueryParameter(key) != null) {
                        values.put(key, uri.getQueryParameter(key));
                    }
                }
                id = db.insert("groups", null, values);
                break;
            case SYNCSTATE:
                id = db.insertWithOnConflict("_sync_state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ACCOUNT_SYNC_STATE:
                id = db.insertWithOnConflict("account_sync_state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SETTINGS:
                id = db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case CALLS: {
                String number = values.getAsString("number");
                if (!values.containsKey("normalized_number")) {
                    values.put("normalized_number", number);
                }
                if (!values.containsKey("matched_number")) {
                    values.put("matched_number", values.getAsString("normalized_number"));
                }
                id = db.insert("calls", null, values);
                T9SearchSupport.getInstance().onCallLogInserted(id, number, values.getAsString("normalized_number"),
                        intOf(values, "type"), longOf(values, "duration"), longOf(values, "date"),
                        intOf(values, "forwarded_call") != 0, intOf(values, "firewalltype"),
                        intOf(values, "cloud_antispam_type"), values.getAsString("cloud_antispam_type_tag"),
                        intOf(values, "number_type"), intOf(values, "simid"), longOf(values, "rawid"));
                break;
            }
            default:
                return null;
        }
        notifyChange(uri);
        return id < 0 ? null : ContentUris.withAppendedId(match == CONTACTS ? Uri.parse("content://" + AUTHORITY
                + "/raw_contacts") : match == RAW_CONTACT_DATA || match == NICKNAMES ? Uri.parse("content://" + AUTHORITY
                + "/data") : uri, id);
    }

    private static int intOf(ContentValues values, String key) {
        Integer value = values.getAsInteger(key);
        return value == null ? 0 : value;
    }

    private static long longOf(ContentValues values, String key) {
        Long value = values.getAsLong(key);
        return value == null ? 0 : value;
    }

    /**
     * The raw contact's data changed: its name, its contact's phone flag and photo follow, and the
     * raw contact is dirty for its sync adapter unless the adapter made the change.
     */
    private void dataChanged(Uri uri, long rawContactId) {
        SQLiteDatabase db = db();
        long contactId = longOf("SELECT contact_id FROM raw_contacts WHERE _id=?", rawContactId);
        String name = null;
        int source = 0;
        String phonetic = null;
        for (String[] kind : NAME_SOURCES) {
            Cursor cursor = db.rawQuery("SELECT data1, data2, data3, data5, data7, data9, data8 FROM view_data"
                    + " WHERE raw_contact_id=? AND mimetype=? ORDER BY is_primary DESC, _id",
                    new String[] {String.valueOf(rawContactId), kind[0]});
            try {
                while (name == null && cursor.moveToNext()) {
                    name = cursor.getString(0);
                    if (TextUtils.isEmpty(name) && source == 0 && kind[1].equals("40")) {
                        name = join(cursor.getString(1), cursor.getString(3), cursor.getString(2));
                    }
                    if (kind[1].equals("40")) {
                        phonetic = join(cursor.getString(4), cursor.getString(6), cursor.getString(5));
                    }
                    if (TextUtils.isEmpty(name)) {
                        name = null;
                    } else {
                        source = Integer.parseInt(kind[1]);
                    }
                }
            } finally {
                cursor.close();
            }
            if (name != null) {
                break;
            }
        }
        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        raw.put("display_name_alt", name);
        raw.put("sort_key", TextUtils.isEmpty(phonetic) ? name : phonetic);
        raw.put("sort_key_alt", TextUtils.isEmpty(phonetic) ? name : phonetic);
        raw.put("display_name_source", source);
        raw.put("phonetic_name", phonetic);
        if (!isSyncAdapter(uri)) {
            raw.put("dirty", 1);
        }
        db.update("raw_contacts", raw, "_id=" + rawContactId, null);
        db.execSQL("UPDATE raw_contacts SET version=version+1 WHERE _id=" + rawContactId);
        contactChanged(contactId);
        T9SearchSupport.getInstance().onDisplayNameUpdated(contactId);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? " " : "").append(part);
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The contact follows its live raw contacts (photo, phone flag, star, name), or goes with the last of them. */
    private void contactChanged(long contactId) {
        if (contactId <= 0) {
            return;
        }
        SQLiteDatabase db = db();
        long nameRawContactId = longOf("SELECT _id FROM raw_contacts WHERE contact_id=? AND deleted=0"
                + " ORDER BY display_name_source DESC, _id LIMIT 1", contactId);
        if (nameRawContactId < 0) {
            db.delete("contacts", "_id=" + contactId, null);
            return;
        }
        String live = " FROM view_data WHERE contact_id=? AND deleted=0 AND mimetype=?";
        long photoId = longOf("SELECT _id" + live + " AND data15 IS NOT NULL ORDER BY is_super_primary DESC LIMIT 1",
                contactId, PHOTO);
        ContentValues contact = new ContentValues();
        contact.put("name_raw_contact_id", nameRawContactId);
        contact.put("photo_id", photoId < 0 ? null : photoId);
        contact.put("has_phone_number", longOf("SELECT COUNT(*)" + live, contactId, PHONE) > 0 ? 1 : 0);
        contact.put("starred", longOf("SELECT MAX(starred) FROM raw_contacts WHERE contact_id=? AND deleted=0",
                contactId));
        contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
        db.update("contacts", contact, "_id=" + contactId, null);
        T9SearchSupport.getInstance().onPhotoUpdated(contactId, photoId < 0 ? 0 : photoId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = db();
        values = values == null ? new ContentValues() : new ContentValues(values);
        int count = 0;
        switch (match) {
            case CONTACTS:
            case CONTACT:
            case CONTACT_LOOKUP_ID: {
                String where = match == CONTACTS ? selection : and(selection, "_id=" + ContentUris.parseId(uri));
                ContentValues raw = new ContentValues();
                for (String key : new String[] {"starred", "custom_ringtone", "send_to_voicemail"}) {
                    if (values.containsKey(key)) {
                        raw.put(key, values.getAsString(key));
                    }
                }
                for (long contactId : ids("view_contacts", where, args)) {
                    count += db.update("contacts", values, "_id=" + contactId, null);
                    if (raw.size() > 0) {
                        if (!isSyncAdapter(uri)) {
                            raw.put("dirty", 1);
                        }
                        db.update("raw_contacts", raw, "contact_id=" + contactId, null);
                    }
                }
                break;
            }
            case RAW_CONTACTS:
            case RAW_CONTACT: {
                String where = match == RAW_CONTACTS ? selection : and(selection, "_id=" + uri.getPathSegments().get(1));
                values.remove("contact_id");
                if (!isSyncAdapter(uri) && !values.containsKey("dirty")) {
                    values.put("dirty", 1);
                }
                for (long rawContactId : ids("raw_contacts", where, args)) {
                    count += db.update("raw_contacts", values, "_id=" + rawContactId, null);
                    contactChanged(longOf("SELECT contact_id FROM raw_contacts WHERE _id=?", rawContactId));
                }
                break;
            }
            case DATA:
            case DATA_ID:
            case PHONES:
            case EMAILS:
            case NICKNAME: {
                String where = match == DATA_ID ? and(selection, "_id=" + uri.getLastPathSegment()) : match == NICKNAME
                        ? and(selection, "raw_contact_id=" + uri.getLastPathSegment()) : selection;
                values.remove("mimetype");
                values.remove("raw_contact_id");
                for (long dataId : ids("view_data", match == PHONES || match == EMAILS || match == NICKNAME
                        ? and(where, "mimetype='" + mimeTypeOf(match) + "'") : where, args)) {
                    count += db.update("data", values, "_id=" + dataId, null);
                    long rawContactId = longOf("SELECT raw_contact_id FROM data WHERE _id=?", dataId);
                    dataChanged(uri, rawContactId);
                    Cursor row = db.rawQuery("SELECT mimetype_id, data1 FROM data WHERE _id=" + dataId, null);
                    if (row.moveToFirst()) {
                        T9SearchSupport.getInstance().onDataUpdated(dataId, rawContactId, row.getLong(0),
                                row.getString(1));
                    }
                    row.close();
                }
                break;
            }
            case GROUPS:
            case GROUP:
                if (!isSyncAdapter(uri) && !values.containsKey("dirty")) {
                    values.put("dirty", 1);
                }
                count = db.update("groups", values, match == GROUPS ? selection
                        : and(selection, "_id=" + uri.getLastPathSegment()), args);
                break;
            case SYNCSTATE:
                count = db.update("_sync_state", values, selection, args);
                break;
            case SETTINGS:
                count = db.update("settings", values, selection, args);
                break;
            case REBUILD_T9:
                T9SearchSupport.getInstance().rebuild();
                return 1;
            case AGGREGATION_EXCEPTIONS: {
                long contactId = longOf("SELECT contact_id FROM raw_contacts WHERE _id=?", values.getAsLong("raw_contact_id1"));
                long joined = longOf("SELECT contact_id FROM raw_contacts WHERE _id=?", values.getAsLong("raw_contact_id2"));
                if (intOf(values, "type") == 1 && contactId > 0 && joined > 0 && contactId != joined) {
                    count = db.update("raw_contacts", values("contact_id", contactId), "contact_id=" + joined, null);
                    contactChanged(joined);
                    contactChanged(contactId);
                }
                break;
            }
            case CALLS:
            case CALL:
                count = db.update("calls", values, match == CALLS ? selection
                        : and(selection, "_id=" + uri.getLastPathSegment()), args);
                T9SearchSupport.getInstance().onCallLogRemoveExpiredEntries(500);
                break;
            default:
                return 0;
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Deletes the raw contacts: for their sync adapter at once, for others marked deleted until it syncs. */
    private int deleteRawContacts(Uri uri, String selection, String[] args) {
        SQLiteDatabase db = db();
        int count = 0;
        for (long rawContactId : ids("raw_contacts", selection, args)) {
            long contactId = longOf("SELECT contact_id FROM raw_contacts WHERE _id=?", rawContactId);
            if (isSyncAdapter(uri)) {
                db.delete("data", "raw_contact_id=" + rawContactId, null);
                count += db.delete("raw_contacts", "_id=" + rawContactId, null);
            } else {
                count += db.update("raw_contacts", values("deleted", 1, "dirty", 1), "_id=" + rawContactId, null);
            }
            contactChanged(contactId);
            T9SearchSupport.getInstance().onRawContactDeleted(rawContactId);
        }
        return count;
    }

    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int match = MATCHER.match(uri);
        SQLiteDatabase db = db();
        int count = 0;
        switch (match) {
            case CONTACTS:
            case CONTACT:
            case CONTACT_LOOKUP_ID:
            case CONTACT_LOOKUP: {
                List<Long> contacts = match == CONTACTS ? ids("view_contacts", selection, args)
                        : match == CONTACT_LOOKUP ? ids("contacts", "lookup=?", new String[] {uri.getPathSegments()
                        .get(2)}) : ids("contacts", "_id=" + ContentUris.parseId(uri), null);
                for (long contactId : contacts) {
                    count += deleteRawContacts(uri, "contact_id=" + contactId + " AND deleted=0", null) > 0 ? 1 : 0;
                }
                break;
            }
            case RAW_CONTACTS:
                count = deleteRawContacts(uri, selection, args);
                break;
            case RAW_CONTACT:
                count = deleteRawContacts(uri, and(selection, "_id=" + uri.getPathSegments().get(1)), args);
                break;
            case DATA:
            case DATA_ID: {
                String where = match == DATA_ID ? and(selection, "_id=" + uri.getLastPathSegment()) : selection;
                for (long dataId : ids("view_data", where, args)) {
                    Cursor row = db.rawQuery("SELECT raw_contact_id, mimetype_id FROM data WHERE _id=" + dataId, null);
                    row.moveToFirst();
                    long rawContactId = row.getLong(0);
                    long mimeTypeId = row.getLong(1);
                    row.close();
                    count += db.delete("data", "_id=" + dataId, null);
                    dataChanged(uri, rawContactId);
                    T9SearchSupport.getInstance().onDataDeleted(dataId, rawContactId, mimeTypeId);
                }
                break;
            }
            case GROUPS:
            case GROUP: {
                String where = match == GROUPS ? selection : and(selection, "_id=" + uri.getLastPathSegment());
                for (long groupId : ids("groups", where, args)) {
                    db.delete("data", "mimetype_id=" + mHelper.lookupMimeTypeId(GROUP_MEMBERSHIP, db)
                            + " AND data1=?", new String[] {String.valueOf(groupId)});
                    count += isSyncAdapter(uri) ? db.delete("groups", "_id=" + groupId, null)
                            : db.update("groups", values("deleted", 1, "dirty", 1), "_id=" + groupId, null);
                }
                break;
            }
            case SYNCSTATE:
                count = db.delete("_sync_state", selection, args);
                break;
            case ACCOUNT_SYNC_STATE:
                count = db.delete("account_sync_state", selection, args);
                break;
            case SETTINGS:
                count = db.delete("settings", selection, args);
                break;
            case CALLS:
            case CALL: {
                String where = match == CALLS ? selection : and(selection, "_id=" + uri.getLastPathSegment());
                List<Long> calls = ids("calls", where, args);
                count = db.delete("calls", where, args);
                T9SearchSupport.getInstance().onCallLogDeleted(where, args, calls);
                T9SearchSupport.getInstance().onCallLogRemoveExpiredEntries(500);
                break;
            }
            default:
                return 0;
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }
}
