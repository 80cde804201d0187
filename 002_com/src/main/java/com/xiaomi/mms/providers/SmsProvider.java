package com.xiaomi.mms.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Sets;
import com.xiaomi.mms.utils.SmsDatabaseInfoManager;
import com.xiaomi.mms.utils.LocalMergeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import miui.provider.MmsSmsUris;
import miui.provider.PrivacySettings;

/**
 * The only per-instance state is dbHelper, set in onCreate; all other fields are static tables
 * shared by every instance.
 */
public class SmsProvider extends ContentProvider {
    /**
     * Every cursor returned from the local database gets this root URI as its notification URI, so
     * a change notified on any path under it reaches that cursor.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    private static final Uri ICC_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/icc");
    private static final Uri ICC2_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/icc2");
    /**
     * Stored as the read value of each sms insert whose URI-derived default type is not 1 (inbox).
     */
    private static final Integer READ_VALUE_OBJ = 1;
    private static final String[] PERSON_PROJECTION = {"person"};
    /**
     * Default projection for SIM queries when the caller passes none; the _id column is filled
     * from the card's index_on_icc.
     */
    private static final String[] ICC_COLUMNS = {"service_center_address", "address", "message_class", "body", "date", "status", "index_on_icc", "is_status_report", "transport_type", "type", "locked", "error_code", "timed", "_id"};
    /**
     * If an update from a non-sync caller touches any of these columns, the row is flagged dirty
     * (sync_state 0) so it is uploaded again.
     */
    private static final HashSet<String> DIRTY_COLUMNS = Sets.newHashSet("_id", "source", "bind_id", "marker", "type", "date", "date_sent", "body", "status", "address", "thread_id", "deleted", "read", "locked", "mx_status", "timed", "account", "sim_id", "block_type");
    /**
     * Projection map for the conversations join: snippet, thread_id and msg_count are renamed from
     * the sms table and the grouped subquery.
     */
    private static final HashMap<String, String> CONVERSATION_PROJECTION_MAP = new HashMap<>();
    private static final String[] ID_PROJECTION = {"_id"};
    /**
     * NO_MATCH is -1, so any unknown URI reaches the default branch of each switch below.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    /**
     * Shared database helper; every query and write opens its database through it.
     */
    private DatabaseHelper dbHelper;

    static {
        // "#" patterns match only a numeric segment and "*" matches any single segment; a numeric
        // code may be shared by several paths.
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", null, 0);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "#", 1);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "inbox", 2);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "inbox/#", 3);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sent", 4);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sent/#", 5);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "draft", 6);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "draft/#", 7);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "outbox", 8);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "outbox/#", 9);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "undelivered", 29);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "failed", 26);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "failed/#", 27);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "queued", 28);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "conversations", 10);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "conversations/*", 11);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "raw", 15);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "attachments", 16);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "attachments/#", 17);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "threadID", 18);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "threadID/*", 19);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "status/#", 20);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "mx_status/#", 30);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sr_pending", 21);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "icc", 22);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "icc/#", 23);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "icc2", 24);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "icc2/#", 25);
        // sim, sim/#, sim2 and sim2/# reuse the icc codes, so they act exactly as icc and icc2.
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sim", 22);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sim/#", 23);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sim2", 24);
        URI_MATCHER.addURI("com.xiaomi.mms.providers.SmsProvider", "sim2/#", 25);
        // The snippet is the body of the newest message in each thread, chosen by the join set up
        // for the conversations query.
        CONVERSATION_PROJECTION_MAP.put("snippet", "sms.body AS snippet");
        CONVERSATION_PROJECTION_MAP.put("thread_id", "sms.thread_id AS thread_id");
        CONVERSATION_PROJECTION_MAP.put("msg_count", "groups.msg_count AS msg_count");
        CONVERSATION_PROJECTION_MAP.put("delta", null);
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // Only the helper instance is fetched here; no database is opened until a query or write
        // asks for one.
        this.dbHelper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override // android.content.ContentProvider
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Batch mode starts on the writable database before any operation runs, and endBatch is in
        // finally so the batch is closed even when an operation throws. Each operation calls back
        // into insert, update or delete of this provider, and those report thread changes to the
        // same BatchModeHelper.
        BatchModeHelper helper = BatchModeHelper.getInstance();
        helper.beginBatch(getContext(), this.dbHelper.getWritableDatabase());
        try {
            return super.applyBatch(operations);
        } finally {
            helper.endBatch();
        }
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        String orderBy = null;
        Cursor cursor = null;
        // The trace is prepared and the sync-adapter flag read before privacy mode is checked;
        // when privacy mode is on, its cursor is returned without even matching the URI.
        ProviderUtils.prepareTrace();
        OperationTrace trace = new OperationTrace("query " + url + " with selection " + selection);
        boolean isSyncAdapterCalled = ProviderUtils.isCallerSyncAdapter(url);
        Cursor privacyCursor = PrivacySettings.getPrivacyModeCursor(getContext());
        if (privacyCursor != null) {
            return privacyCursor;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Each match code sets the table and a row filter on the builder; ICC codes return
        // directly and skip the ordering, block filtering and transaction below.
        int match = URI_MATCHER.match(url);
        switch (match) {
            case 0:
                // Type 0 adds no type filter, so the root URI sees every message type.
                restrictToType(qb, 0);
                break;
            case 1:
                qb.setTables("sms");
                // For a bare numeric path the id is segment 0; for example .../SmsProvider/42
                // becomes "(_id = 42)".
                qb.appendWhere("(_id = " + url.getPathSegments().get(0) + ")");
                break;
            case 2:
                restrictToType(qb, 1);
                break;
            case 3:
            case 5:
            case 7:
            case 9:
            case 27:
                qb.setTables("sms");
                // For inbox/#, sent/#, draft/#, outbox/# and failed/# the id is segment 1; for
                // example inbox/7 gives "(_id = 7)".
                qb.appendWhere("(_id = " + url.getPathSegments().get(1) + ")");
                break;
            case 4:
                restrictToType(qb, 2);
                break;
            case 6:
                restrictToType(qb, 3);
                break;
            case 8:
                restrictToType(qb, 4);
                break;
            case 10:
                // The subquery gives each thread its newest date and message count, and the join
                // keeps the sms rows whose date equals that newest date; two messages of one
                // thread sharing that date both appear.
                qb.setTables("sms, (SELECT thread_id AS group_thread_id, MAX(date)AS group_date,COUNT(*) AS msg_count FROM sms GROUP BY thread_id) AS groups");
                qb.appendWhere("sms.thread_id = groups.group_thread_id AND sms.date =groups.group_date");
                qb.setProjectionMap(CONVERSATION_PROJECTION_MAP);
                break;
            case 11:
                try {
                    // A thread segment that is not an integer is logged and answered with a null
                    // cursor rather than an exception.
                    int threadID = Integer.parseInt(url.getPathSegments().get(1));
                    if (Log.isLoggable("SmsProvider", 2)) {
                        Log.d("SmsProvider", "query conversations: threadID=" + threadID);
                    }
                    qb.setTables("sms");
                    qb.appendWhere("thread_id = " + threadID);
                    break;
                } catch (Exception e) {
                    Log.e("SmsProvider", "Bad conversation thread id: " + url.getPathSegments().get(1));
                    return null;
                }
            case 15:
                qb.setTables("raw");
                break;
            case 16:
                qb.setTables("attachments");
                break;
            case 17:
                qb.setTables("attachments");
                qb.appendWhere("(sms_id = " + url.getPathSegments().get(1) + ")");
                break;
            case 19:
                qb.setTables("canonical_addresses");
                if (projectionIn == null) {
                    projectionIn = ID_PROJECTION;
                    break;
                }
                break;
            case 20:
                qb.setTables("sms");
                qb.appendWhere("(_id = " + url.getPathSegments().get(1) + ")");
                break;
            case 21:
                qb.setTables("sr_pending");
                break;
            case 22:
                // SIM reads bypass the local database entirely: slot 0 for icc and sim, slot 1 for
                // icc2 and sim2.
                return queryIcc(0, projectionIn);
            case 23:
                return queryIccByIndex(0, url.getPathSegments().get(1), projectionIn);
            case 24:
                return queryIcc(1, projectionIn);
            case 25:
                return queryIccByIndex(1, url.getPathSegments().get(1), projectionIn);
            case 26:
                restrictToType(qb, 5);
                break;
            case 28:
                restrictToType(qb, 6);
                break;
            case 29:
                restrictToUnsent(qb);
                break;
            case 30:
                qb.setTables("sms");
                // mx_status/# filters on the mx_id column, not on _id.
                qb.appendWhere("(mx_id=" + url.getPathSegments().get(1) + ")");
                Log.d("SmsProvider", "querying mx status");
                break;
            default:
                // Unknown URIs, and codes with no query branch such as undelivered/attachments
                // insert-only paths, get a null cursor.
                Log.e("SmsProvider", "Invalid request: " + url);
                return null;
        }
        // The caller's sort order always wins; otherwise only a plain "sms" table gets "date
        // DESC", so the conversations join, raw and the other tables stay unordered.
        if (!TextUtils.isEmpty(sortOrder)) {
            orderBy = sortOrder;
        } else if (qb.getTables().equals("sms")) {
            orderBy = "date DESC";
        }
        // Block filtering applies only to the plain sms table; the caller's selection is first
        // rewritten by applyBlockFilter. With no blocked where clause, non-sync callers also get
        // "deleted=0" so soft-deleted rows stay hidden, while sync adapters see them.
        if (qb.getTables().equals("sms")) {
            String filter = ProviderUtils.applyBlockFilter(url, getContext(), selection);
            String blockedWhere = ProviderUtils.getBlockedWhere(url, getContext());
            if (TextUtils.isEmpty(blockedWhere)) {
                if (!isSyncAdapterCalled) {
                    selection = ProviderUtils.concatenateWhere(filter, "deleted=0");
                } else {
                    selection = filter;
                }
            } else {
                selection = ProviderUtils.concatenateWhere(filter, blockedWhere);
            }
        }
        // The query runs inside a transaction that is marked successful before it ends, so it is
        // committed rather than rolled back.
        SQLiteDatabase db = this.dbHelper.getReadableDatabase();
        db.beginTransaction();
        try {
            cursor = qb.query(db, projectionIn, selection, selectionArgs, null, null, orderBy);
            if (cursor != null) {
                cursor.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        trace.finish();
        return cursor;
    }

    /** The phone's SIM store of the slot (the platform's content://sms/icc, icc2 for the second). */
    private static Uri phoneIccUri(int slot) {
        // Slot 1 maps to icc2; every other slot value, including 0, maps to icc.
        return Uri.parse(slot == 1 ? "content://sms/icc2" : "content://sms/icc");
    }

    /**
     * Appends the index as one more path segment of the slot's SIM store, queries it with every
     * column, and converts the result with copyIcc.
     */
    private Cursor queryIccByIndex(int slot, String index, String[] projection) {
        return copyIcc(getContext().getContentResolver().query(
                phoneIccUri(slot).buildUpon().appendPath(index).build(), null, null, null, null), projection);
    }

    /**
     * Queries the slot's whole SIM store with every column and converts the result with copyIcc.
     */
    private Cursor queryIcc(int slot, String[] projection) {
        return copyIcc(getContext().getContentResolver().query(phoneIccUri(slot), null, null, null, null), projection);
    }

    /**
     * The SIM's messages under the names asked for (ICC_COLUMNS by default; a message list asks
     * for its own projection): each message is an SMS whose _id is its index on the card; a
     * name the SIM store lacks is empty (0 or null). Null when the SIM store cannot be read.
     */
    private static Cursor copyIcc(Cursor icc, String[] projection) {
        if (icc == null) {
            return null;
        }
        // The output always has exactly the requested columns in the requested order, whatever the
        // SIM store returns.
        String[] columns = projection != null ? projection : ICC_COLUMNS;
        android.database.MatrixCursor result = new android.database.MatrixCursor(columns);
        try {
            while (icc.moveToNext()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // Only the output name _id is remapped; for example a message at card index 3
                    // gets _id 3.
                    String name = "_id".equals(columns[i]) ? "index_on_icc" : columns[i];
                    int from = icc.getColumnIndex(name);
                    // transport_type is always "sms", even when the SIM store has such a column.
                    if ("transport_type".equals(name)) {
                        row[i] = "sms";
                    } else if (from >= 0) {
                        // Integer cells are copied as Long and every other cell type is read
                        // through getString.
                        row[i] = icc.getType(from) == Cursor.FIELD_TYPE_INTEGER ? (Object) icc.getLong(from) : icc.getString(from);
                    } else if (!"address".equals(name) && !"body".equals(name) && !"sub".equals(name)) {
                        // For example a requested thread_id absent from the SIM store becomes 0,
                        // while a missing address, body or sub stays null.
                        row[i] = 0;
                    }
                }
                result.addRow(row);
            }
        } finally {
            // The source cursor is always closed here; the caller owns only the returned
            // MatrixCursor.
            icc.close();
        }
        return result;
    }

    /**
     * For example type 1 sets the sms table and "type=1", and type 0 sets only the table.
     */
    private void restrictToType(SQLiteQueryBuilder qb, int type) {
        qb.setTables("sms");
        if (type != 0) {
            qb.appendWhere("type=" + type);
        }
    }

    private void restrictToUnsent(SQLiteQueryBuilder qb) {
        qb.setTables("sms");
        // Covers types 4, 5 and 6, the same values insert uses as defaults for outbox, failed and
        // queued.
        qb.appendWhere("(type=4 OR type=5 OR type=6)");
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        // The MIME type is decided by segment count alone, not by URI_MATCHER: /42 is an item,
        // /inbox a directory, /inbox/42 an item, /conversations/9 a chat item, and three or more
        // segments give null.
        List<String> pathSegments = uri.getPathSegments();
        switch (pathSegments.size()) {
            case 0:
                return "vnd.android.cursor.dir/sms";
            case 1:
                try {
                    Integer.parseInt(pathSegments.get(0));
                    return "vnd.android.cursor.item/sms";
                } catch (NumberFormatException e) {
                    return "vnd.android.cursor.dir/sms";
                }
            case 2:
                if (pathSegments.get(0).equals("conversations")) {
                    return "vnd.android.cursor.item/sms-chat";
                }
                return "vnd.android.cursor.item/sms";
            default:
                return null;
        }
    }

    // Copies a non-blocked message into the system SMS provider.
    private Uri mirrorToLegacyProvider(Uri uri, ContentValues inputValues) {
        Uri insert = null;
        int type = 2;
        // Messages with block_type above 1 are not copied and the method returns null.
        boolean blocked = inputValues != null && inputValues.containsKey("block_type") && inputValues.getAsInteger("block_type").intValue() > 1;
        if (!blocked) {
            ContentValues contentValues = null;
            if (inputValues != null) {
                contentValues = new ContentValues();
                // Only the listed columns are copied; status is always written as 0 and read as 1
                // whenever the caller supplied them, whatever their values.
                if (inputValues.containsKey("type")) {
                    contentValues.put("type", inputValues.getAsInteger("type"));
                }
                if (inputValues.containsKey("status")) {
                    contentValues.put("status", (Integer) 0);
                }
                if (inputValues.containsKey("date")) {
                    contentValues.put("date", inputValues.getAsLong("date"));
                }
                if (inputValues.containsKey("date_sent")) {
                    contentValues.put("date_sent", inputValues.getAsLong("date_sent"));
                }
                if (inputValues.containsKey("body")) {
                    contentValues.put("body", inputValues.getAsString("body"));
                }
                if (inputValues.containsKey("address")) {
                    contentValues.put("address", inputValues.getAsString("address"));
                }
                if (inputValues.containsKey("read")) {
                    contentValues.put("read", (Integer) 1);
                }
                if (inputValues.containsKey("locked")) {
                    contentValues.put("locked", inputValues.getAsInteger("locked"));
                }
            }
            // The type sent to the platform comes from the URI: root uses the caller's type
            // (default 1), inbox 1, draft 3, sent, outbox, failed and queued keep the initial 2,
            // and any other code 1; for example an outbox insert is stored there as type 2.
            switch (URI_MATCHER.match(uri)) {
                case 0: {
                    Integer typeValue = inputValues.getAsInteger("type");
                    type = typeValue != null ? typeValue.intValue() : 1;
                    break;
                }
                case 2:
                    type = 1;
                    break;
                case 4:
                case 8:
                case 26:
                case 28:
                    break;
                case 6:
                    type = 3;
                    break;
                default:
                    type = 1;
                    break;
            }
            // The URI-derived type replaces any type copied from the input above.
            contentValues.put("type", Integer.valueOf(type));
            // The values pass through filterRawValuesIfNeeded with true before insertion, and
            // nothing is inserted when none remain; insert() does not use the returned URI.
            ContentValues smsCV = SmsDatabaseInfoManager.INSTANCE.filterRawValuesIfNeeded(getContext(), contentValues, true);
            if (smsCV.size() > 0) {
                insert = getContext().getContentResolver().insert(Uri.parse("content://sms"), smsCV);
            }
        }
        return insert;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri url, ContentValues initialValues) {
        // A missing date defaults to the call time, taken once so every later default in this call
        // uses the same instant.
        long current = System.currentTimeMillis();
        if (!initialValues.containsKey("date")) {
            initialValues.put("date", Long.valueOf(current));
        }
        // The flag is only a marker: its presence skips the copy to the platform provider, and it
        // is removed so it is never written as a column.
        boolean disableMerge = initialValues.containsKey("disable_merge_local_key");
        if (disableMerge) {
            initialValues.remove("disable_merge_local_key");
        }
        ProviderUtils.prepareTrace();
        OperationTrace trace = new OperationTrace("insert " + url.toString());
        // Both flags come from the URI, not from the values.
        boolean isSyncAdapterCalled = ProviderUtils.isCallerSyncAdapter(url);
        boolean checkFields = ProviderUtils.isCheckFieldsRequested(url);
        boolean blocked = initialValues.containsKey("block_type") && initialValues.getAsInteger("block_type").intValue() > 1;
        if (initialValues != null) {
            // Only sync adapters may set sync_state, and only sync adapters or blocked inserts may
            // set deleted; anyone else gets an IllegalArgumentException.
            if (!isSyncAdapterCalled && !blocked && initialValues.containsKey("deleted")) {
                throw new IllegalArgumentException("The non-sync-callers AND non-blocked-url should not specify DELETED for inserting.");
            }
            if (!isSyncAdapterCalled && initialValues.containsKey("sync_state")) {
                throw new IllegalArgumentException("The non-sync-callers should not specify DELETED and SYNC_STATE in values.");
            }
        }
        // With need_full_insert_uri the returned URI carries a prefix telling what happened:
        // inserted/, updated/, restored/ or ignored/.
        boolean full_insert_uri = ProviderUtils.getBooleanQueryParameter(url, "need_full_insert_uri", false);
        int defaultType = 0;
        String table;
        // Each accepted code picks a table and, for message URIs, a default type; any code not
        // listed returns null without touching the database.
        switch (URI_MATCHER.match(url)) {
            case 0: {
                // At the root the caller's own type becomes the default, falling back to 1 when
                // none is given.
                Integer addressType = initialValues.getAsInteger("type");
                if (addressType != null) {
                    defaultType = addressType.intValue();
                } else {
                    defaultType = 1;
                }
                table = "sms";
                break;
            }
            case 2:
                defaultType = 1;
                table = "sms";
                break;
            case 4:
                defaultType = 2;
                table = "sms";
                break;
            case 6:
                defaultType = 3;
                table = "sms";
                break;
            case 8:
                defaultType = 4;
                table = "sms";
                break;
            case 15:
                table = "raw";
                break;
            case 16:
                table = "attachments";
                break;
            case 18:
                table = "canonical_addresses";
                break;
            case 21:
                table = "sr_pending";
                break;
            case 26:
                defaultType = 5;
                table = "sms";
                break;
            case 28:
                defaultType = 6;
                table = "sms";
                break;
            default:
                Log.e("SmsProvider", "Invalid request: " + url);
                return null;
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (table.equals("sms")) {
            // The prefix stays "ignored/" when a matching row is found but left unchanged, for
            // example a sync insert hitting a dirty row.
            String prefix = full_insert_uri ? "ignored/" : "";
            boolean useCallerInfo;
            boolean processAddressFlag;
            ContentValues values;
            if (initialValues == null) {
                values = new ContentValues(1);
                useCallerInfo = true;
                processAddressFlag = true;
            } else {
                // The write goes through a copy so initialValues stays as the caller sent it for
                // the platform copy made later.
                values = new ContentValues(initialValues);
                useCallerInfo = !initialValues.containsKey("date");
                // processAddressFlag is true only when the caller gave no type; then the URI's
                // default type is written, for example type 2 for a sent insert.
                processAddressFlag = !initialValues.containsKey("type");
            }
            ProviderUtils.normalizeAddress(values, "address");
            // import_sms is only a marker and is never stored.
            if (initialValues.containsKey("import_sms")) {
                values.remove("import_sms");
            }
            // New rows are live unless the caller, or the block rule below, says otherwise.
            if (!values.containsKey("deleted")) {
                values.put("deleted", (Integer) 0);
            }
            // Sync adapters keep any sync_state they pass and otherwise get 2; every other
            // caller's row is stored dirty with 0.
            if (isSyncAdapterCalled) {
                if (!values.containsKey("sync_state")) {
                    values.put("sync_state", (Integer) 2);
                }
            } else {
                values.put("sync_state", (Integer) 0);
            }
            if (useCallerInfo) {
                values.put("date", Long.valueOf(current));
            }
            if (processAddressFlag && defaultType != 0) {
                values.put("type", Integer.valueOf(defaultType));
            }
            // A message inserted as read is also marked seen, with advanced_seen set to 3.
            Boolean read = values.getAsBoolean("read");
            if (read != null && read.booleanValue()) {
                values.put("seen", read);
                values.put("advanced_seen", 3);
            }
            // Blocked messages are stored soft-deleted so the deleted=0 filter of normal queries
            // hides them.
            if (values.containsKey("block_type") && values.getAsInteger("block_type").intValue() > 1) {
                values.put("deleted", (Integer) 1);
            }
            // Thread lookup, draft replacement, merge and insert share one transaction, committed
            // only when a row id is produced.
            db.beginTransaction();
            try {
                // A thread_id supplied by the caller wins over the looked-up one; the addresses
                // key is removed because it is not stored.
                long threadId = ProviderUtils.getOrCreateThreadId(getContext(), values);
                values.remove("addresses");
                if (!values.containsKey("thread_id") && threadId > 0) {
                    values.put("thread_id", Long.valueOf(threadId));
                }
                // A new draft replaces the existing draft of the same thread.
                if (values.getAsInteger("type").intValue() == 3) {
                    String draftThreadId = values.getAsString("thread_id");
                    if (draftThreadId != null) {
                        db.delete("sms", "thread_id=? AND type=3", new String[]{draftThreadId});
                    }
                }
                // Every message not inserted as inbox is stored read; for example a sent or draft
                // insert gets read 1.
                if (defaultType != 1) {
                    values.put("read", READ_VALUE_OBJ);
                }
                long rowId = 0;
                // Merge with an existing message having the same date and address.
                if (checkFields) {
                    Long date = values.getAsLong("date");
                    String address = values.getAsString("address");
                    if (date != null && address != null) {
                        Cursor c = null;
                        try {
                            c = db.query("sms", new String[]{"_id", "address", "sync_state", "marker", "deleted"}, "date=" + date.toString(), null, null, null, null);
                            if (c != null && c.getCount() > 0) {
                                c.moveToPosition(-1);
                                while (c.moveToNext()) {
                                    if (!ProviderUtils.normalizeNumber(address).equals(ProviderUtils.normalizeNumber(c.getString(1)))) {
                                        continue;
                                    }
                                    long rid = c.getLong(0);
                                    boolean isDeleted = c.getInt(4) > 0;
                                    // A sync adapter overwrites a match only when its marker is
                                    // newer than the stored one and the stored sync_state is 1 or
                                    // 2; a dirty, error or non-uploadable row is left as it is.
                                    if (isSyncAdapterCalled) {
                                        int syncState = c.getInt(2);
                                        long oldMarker = c.getLong(3);
                                        Long newMarker = values.getAsLong("marker");
                                        if (newMarker != null && newMarker.longValue() > oldMarker) {
                                            switch (syncState) {
                                                case 0:
                                                    Log.i("SmsProvider", "The state of downloaded message " + rid + " is DIRTY. ignoring.");
                                                    break;
                                                case 1:
                                                    Log.w("SmsProvider", "The state of downloaded message " + rid + " is SYNCING.");
                                                    // fall through
                                                case 2:
                                                    db.update("sms", values, "_id=" + rid, null);
                                                    if (full_insert_uri) {
                                                        if (isDeleted) {
                                                            prefix = "restored/";
                                                        } else {
                                                            prefix = "updated/";
                                                        }
                                                    }
                                                    break;
                                                case 3:
                                                    Log.w("SmsProvider", "The state of downloaded message " + rid + " is SYNC_STATE_ERROR. Skip.");
                                                    break;
                                                case 4:
                                                    Log.w("SmsProvider", "The state of downloaded message " + rid + " is SYNC_STATE_NOT_UPLOADALBE. Skip.");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    } else {
                                        // A non-sync caller always overwrites the first match,
                                        // whatever its sync state.
                                        db.update("sms", values, "_id=" + rid, null);
                                        if (full_insert_uri) {
                                            if (isDeleted) {
                                                prefix = "restored/";
                                            } else {
                                                prefix = "updated/";
                                            }
                                        }
                                    }
                                    // Any address match counts as merged, even when the row was
                                    // not updated, so no second row is inserted.
                                    rowId = rid;
                                    break;
                                }
                            }
                        } finally {
                            if (c != null) {
                                c.close();
                            }
                        }
                    }
                }
                // Only when nothing was merged is the message copied to the platform provider and
                // inserted locally, with body as the null-column hack.
                if (rowId == 0) {
                    if (!disableMerge) {
                        mirrorToLegacyProvider(url, initialValues);
                    }
                    rowId = db.insert(table, "body", SmsDatabaseInfoManager.INSTANCE.filterRawValuesIfNeeded(getContext(), values, false));
                    if (full_insert_uri) {
                        prefix = "inserted/";
                    }
                }
                // db.insert returns -1 on failure, so only a real row id reaches this branch; for
                // example a new row 57 with the full-insert flag gives
                // .../SmsProvider/inserted/57, and without it .../SmsProvider/57.
                if (rowId > 0) {
                    Uri resultUri;
                    if (table.equals("sms")) {
                        resultUri = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/" + prefix + rowId);
                    } else {
                        resultUri = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider/" + table + "/" + prefix + rowId);
                    }
                    // The thread is reported to BatchModeHelper; a blocked message's thread is
                    // then moved to its blocked counterpart, and a firewall-update broadcast is
                    // sent.
                    if (threadId > 0) {
                        BatchModeHelper.getInstance().deleteMessage(getContext(), db, threadId);
                        if (blocked) {
                            long blockTo = ProviderUtils.getBlockedThreadId(db, threadId);
                            BatchModeHelper.getInstance().moveToThread(db, threadId, blockTo);
                            Intent intent = new Intent("android.intent.action.FIREWALL_UPDATED");
                            getContext().sendBroadcast(intent);
                        }
                    }
                    // Sync-adapter inserts do not request the file update; see notifyChange.
                    notifyChange(getContext(), resultUri, isSyncAdapterCalled);
                    Uri returnUri;
                    if (blocked) {
                        notifyBlockedChange(getContext());
                        // The blocked_flag parameter makes prepareDelete skip the platform copy
                        // when this URI is later used to delete.
                        returnUri = resultUri.buildUpon().appendQueryParameter("blocked_flag", "1").build();
                    } else {
                        returnUri = resultUri;
                    }
                    // Commit happens only here; on failure the transaction rolls back, including
                    // any replaced draft, and null is returned.
                    db.setTransactionSuccessful();
                    trace.finish();
                    return returnUri;
                }
                Log.e("SmsProvider", "insert: failed!");
            } finally {
                db.endTransaction();
            }
            return null;
        }
        long rowID = db.insert(table, null, initialValues == null ? new ContentValues(1) : initialValues);
        if (rowID > 0) {
            return Uri.parse("content://" + table + "/" + rowID);
        }
        return null;
    }

    // Deletes the matching messages from the system SMS provider as well.
    private void prepareDelete(Uri url, String selection, String[] selectionArgs) {
        // A URI carrying blocked_flag has no platform copy, so nothing is deleted there.
        if (url.toString().contains("blocked_flag")) {
            return;
        }
        switch (URI_MATCHER.match(url)) {
            case 0:
            case 2:
                if (!TextUtils.isEmpty(selection)) {
                    if (selection.matches(".*thread_id=\\d+\\sAND\\s.*date.*")) {
                        int tStart = selection.indexOf("thread_id");
                        int tStop = selection.indexOf(" ", tStart);
                        String simpleStr = selection.substring(tStart, tStop);
                        String[] sets = simpleStr.split("=");
                        if (sets != null && sets.length == 2) {
                            String tid = sets[1];
                            Cursor cursor = getContext().getContentResolver().query(url, null, selection, selectionArgs, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    do {
                                        String body = cursor.getString(cursor.getColumnIndex("body"));
                                        String deleteSql = selection.replace("thread_id=" + tid, "(body = ?)");
                                        ContentResolver contentResolver = getContext().getContentResolver();
                                        Uri uriOption = Uri.parse("content://sms");
                                        String[] strArr = new String[1];
                                        if (TextUtils.isEmpty(body)) {
                                            body = "";
                                        }
                                        strArr[0] = body;
                                        contentResolver.delete(uriOption, deleteSql, strArr);
                                    } while (cursor.moveToNext());
                                }
                                cursor.close();
                            }
                        }
                    } else if (selection.matches(".*_id\\sIN\\s\\(.+\\).*")) {
                        int idx = selection.indexOf("_id");
                        int idx2 = selection.indexOf(")", idx);
                        if (idx != -1 && idx2 != -1) {
                            String sms_ids = selection.substring(idx, idx2);
                            int idx3 = sms_ids.indexOf("(");
                            if (idx3 != -1) {
                                String[] ids = sms_ids.substring(idx3 + 1).split(",");
                                if (ids.length > 0) {
                                    ArrayList<String> rowIds = new ArrayList<>();
                                    for (String oid : ids) {
                                        String new_where = selection.substring(0, idx + idx3 + 1) + oid + selection.substring(idx2);
                                        int row_id = LocalMergeUtils.getOriginalSmsId(getContext(), url, new_where, null, null);
                                        rowIds.add(String.valueOf(row_id));
                                    }
                                    StringBuilder sb = null;
                                    for (String item : rowIds) {
                                        if (sb == null) {
                                            sb = new StringBuilder();
                                        } else {
                                            sb.append(",");
                                        }
                                        sb.append(item);
                                    }
                                    String row_ids = sb.toString();
                                    String del_where = selection.substring(0, idx + idx3 + 1) + row_ids + selection.substring(idx2);
                                    String deleteMmsMessageUri = url.toString().replace("com.xiaomi.mms.providers.SmsProvider", "sms");
                                    int rc = getContext().getContentResolver().delete(Uri.parse(deleteMmsMessageUri), del_where, null);
                                    Log.v("SmsProvider", "rows deleted: " + rc);
                                }
                            }
                        }
                    } else if ("source=?".equalsIgnoreCase(selection)) {
                        int id = LocalMergeUtils.getOriginalSmsId(getContext(), url, selection, selectionArgs, null);
                        if (id != -1) {
                            int rc2 = getContext().getContentResolver().delete(Uri.parse("content://sms/" + id), null, null);
                            Log.v("SmsProvider", "rows Deleted count: " + rc2);
                        }
                    }
                }
                break;
            case 1:
            case 3: {
                // The local id sits in segment 0 of /# and segment 1 of inbox/#, and that segment
                // is replaced by the platform id.
                Uri mmsUri = rewriteUriWithId(URI_MATCHER.match(url) == 3 ? 1 : 0, url, null, selection, selectionArgs);
                if (mmsUri != null) {
                    ContentResolver contentResolver = getContext().getContentResolver();
                    int delete2 = contentResolver.delete(mmsUri, selection, selectionArgs);
                    Log.v("SmsProvider", "rows Deleted count: " + delete2);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override // android.content.ContentProvider
    public int delete(Uri url, String where, String[] whereArgs) {
        ProviderUtils.prepareTrace();
        OperationTrace trace = new OperationTrace("delete " + url + " with selection " + where);
        // The platform copy is deleted first, because the body-matching branch reads the local
        // rows through this provider and they must still be present.
        prepareDelete(url, where, whereArgs);
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        Context context = getContext();
        int count;
        switch (match) {
            case 0:
            case 2:
                count = deleteMessages(context, db, where, whereArgs, url);
                break;
            case 1:
            case 3: {
                long rowId;
                try {
                    // The id is the last segment for both /# and inbox/#; an id of 0 or below
                    // deletes nothing.
                    rowId = Long.parseLong(url.getLastPathSegment());
                } catch (Exception e) {
                    throw new IllegalArgumentException("Bad message id: " + url.getLastPathSegment());
                }
                if (rowId > 0) {
                    count = deleteMessages(context, db, "_id=" + rowId, null, url);
                } else {
                    count = 0;
                }
                break;
            }
            case 11: {
                long rowId;
                try {
                    rowId = Long.parseLong(url.getPathSegments().get(1));
                } catch (Exception e) {
                    throw new IllegalArgumentException("Bad conversation thread id: " + url.getPathSegments().get(1));
                }
                if (rowId > 0) {
                    // The caller's where clause is kept and narrowed to the thread.
                    count = deleteMessages(context, db, ProviderUtils.concatenateWhere(where, "thread_id=" + rowId), whereArgs, url);
                } else {
                    count = 0;
                }
                break;
            }
            case 15:
                count = db.delete("raw", where, whereArgs);
                break;
            case 21:
                count = db.delete("sr_pending", where, whereArgs);
                break;
            case 22:
                // SIM deletes go straight to the platform's store: icc and sim take the index from
                // the msgIndex parameter, icc/# and sim/# from the path.
                return deleteIcc(0, url.getQueryParameter("msgIndex"));
            case 23:
                return deleteIcc(0, url.getPathSegments().get(1));
            case 24:
                return deleteIcc(1, url.getQueryParameter("msgIndex"));
            case 25:
                return deleteIcc(1, url.getPathSegments().get(1));
            default:
                // Unlike query and insert, an unknown URI here throws instead of returning a
                // neutral value.
                throw new IllegalArgumentException("Unknown URL");
        }
        trace.finish();
        return count;
    }

    /**
     * Threads are collected before the rows change, because after a hard delete the rows are gone
     * and their thread ids can no longer be read.
     */
    static int deleteMessages(Context context, SQLiteDatabase db, String where, String[] whereArgs, Uri uri) {
        int count;
        boolean lockbackup = ProviderUtils.isLockBackupEnabled(context);
        boolean isSyncAdapterCalled = ProviderUtils.isCallerSyncAdapter(uri);
        boolean blocked = ProviderUtils.isBlockedUri(uri);
        db.beginTransaction();
        try {
            HashSet<Long> affected_threads;
            // Mark as deleted instead of removing so that the deletion can be synced.
            if (ProviderUtils.softDeleteSupported && lockbackup && !isSyncAdapterCalled && !blocked) {
                ContentValues values = new ContentValues();
                values.put("deleted", (Integer) 1);
                values.put("sync_state", (Integer) 0);
                String new_where = ProviderUtils.concatenateWhere(where, "deleted=0");
                affected_threads = ProviderUtils.queryDistinctIds(db, "sms", "DISTINCT thread_id", new_where, whereArgs);
                count = db.update("sms", values, new_where, whereArgs);
            } else {
                affected_threads = ProviderUtils.queryDistinctIds(db, "sms", "DISTINCT thread_id", where, whereArgs);
                count = db.delete("sms", where, whereArgs);
            }
            // Threads are refreshed and observers notified only when a row changed: a blocked URI
            // moves each thread to its blocked thread, and otherwise deleteMessage is run per
            // thread.
            if (count > 0) {
                Iterator<Long> it = affected_threads.iterator();
                while (it.hasNext()) {
                    long id = it.next().longValue();
                    if (blocked) {
                        long blockTo = ProviderUtils.getBlockedThreadId(db, id);
                        BatchModeHelper.getInstance().moveToThread(db, id, blockTo);
                    } else {
                        BatchModeHelper.getInstance().deleteMessage(context, db, id);
                    }
                }
                notifyChange(context, uri, isSyncAdapterCalled);
                if (blocked) {
                    notifyBlockedChange(context);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    /** Deletes the message at that index of the SIM in the slot, from the phone's SIM store. */
    private int deleteIcc(int subId, String index) {
        // No index means nothing to delete, for example an icc URI without msgIndex returns 0.
        if (index == null) {
            return 0;
        }
        return getContext().getContentResolver().delete(phoneIccUri(subId).buildUpon().appendPath(index).build(), null, null);
    }

    // Applies the update to the matching messages of the system SMS provider.
    private void mirrorUpdate(Uri url, ContentValues values, String where, String[] whereArgs) {
        String where2 = where;
        Uri dUri = Uri.parse(url.toString().replace("com.xiaomi.mms.providers.SmsProvider", "sms"));
        switch (URI_MATCHER.match(url)) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 26:
            case 28:
                if (!TextUtils.isEmpty(where2)) {
                    // The thread id clause, up to the next ")", is replaced by the platform thread
                    // id of the newest matching local message. For example "(thread_id=12) AND
                    // read=0" becomes "(thread_id=T) AND read=0"; with no ")" after it, nothing is
                    // copied.
                    if (where2.contains("thread_id")) {
                        int start = where2.indexOf("thread_id");
                        int end = where2.indexOf(")", start);
                        if (start >= 0 && end >= 0) {
                            int tId = LocalMergeUtils.getOriginalSmsThreadId(getContext(), url, where2, whereArgs, "date desc limit 1");
                            where2 = where2.substring(0, start) + "thread_id=" + tId + where2.substring(end);
                            break;
                        }
                        return;
                    }
                    // matches() must cover the whole where, with a lower-case "in"; the
                    // parentheses in the pattern are a group, not literal. For example "_id in
                    // (5,6)" becomes "_id in (P5,P6)", ids with no platform match are dropped, and
                    // if none match the where is left as given.
                    if (where2.matches("_id\\sin\\s(.*)")) {
                        int idx = where2.indexOf("_id");
                        int idx2 = where2.indexOf(")", idx);
                        if (idx != -1 && idx2 != -1) {
                            String sms_ids = where2.substring(idx, idx2);
                            int idx3 = sms_ids.indexOf("(");
                            if (idx3 != -1) {
                                String[] oids = sms_ids.substring(idx3 + 1).split(",");
                                if (oids != null && oids.length > 0) {
                                    StringBuilder sb = null;
                                    for (String oid : oids) {
                                        int id = LocalMergeUtils.getOriginalSmsId(getContext(), url, "_id = ?", new String[]{oid}, null);
                                        if (id != -1) {
                                            if (sb == null) {
                                                sb = new StringBuilder();
                                                sb.append("_id in (" + id);
                                            } else {
                                                sb.append(",").append(id);
                                            }
                                        }
                                    }
                                    if (sb != null) {
                                        where2 = sb.append(")").toString();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 1:
                // Single-row URIs get the platform id in place of their id segment: segment 0 for
                // /#, segment 1 for inbox/#, status/# and the like; a null result skips the copy.
                dUri = rewriteUriWithId(0, url, values, where, whereArgs);
                break;
            case 3:
            case 5:
            case 7:
            case 9:
            case 27:
                dUri = rewriteUriWithId(1, url, values, where, whereArgs);
                break;
            case 11:
                break;
            case 15:
                break;
            case 20:
                dUri = rewriteUriWithId(1, url, values, where, whereArgs);
                break;
            case 21:
                break;
            case 30:
                break;
            default:
                // Since update calls this before its own switch, an unknown URI throws here first
                // unless the merge is disabled.
                throw new UnsupportedOperationException("URI " + url + " not supported");
        }
        if (dUri != null) {
            ContentValues legacyValues = toLegacyValues(values);
            // The platform is updated only with a non-empty value set, and only when the where is
            // empty or names none of mx_status, mx_id, sync_state or source.
            if (legacyValues != null && legacyValues.size() > 0 && (TextUtils.isEmpty(where2) || !where2.contains("mx_status")
                    && !where2.contains("mx_id") && !where2.contains("sync_state") && !where2.contains("source"))) {
                getContext().getContentResolver().update(dUri, legacyValues, where2, whereArgs);
            }
        }
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ProviderUtils.prepareTrace();
        OperationTrace trace = new OperationTrace("update " + uri + " with selection " + selection);
        // The flag only skips the copy to the platform provider and is removed so it is never
        // written.
        boolean disableMerge = values.containsKey("disable_merge_local_key");
        if (disableMerge) {
            values.remove("disable_merge_local_key");
        }
        boolean isSyncAdapterCalled = ProviderUtils.isCallerSyncAdapter(uri);
        // Any block_type value, even 0 or 1, counts as a block update and lets the caller set
        // deleted and sync_state.
        boolean blocked = ProviderUtils.isBlockedUri(uri) || values.containsKey("block_type");
        if (!isSyncAdapterCalled && !blocked && (values.containsKey("deleted") || values.containsKey("sync_state"))) {
            throw new IllegalArgumentException("The non-sync-callers should not specify DELETED and SYNC_STATE in values.");
        }
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
        if (!disableMerge) {
            // The platform copy is updated before the local rows, using the caller's unmodified
            // selection.
            mirrorUpdate(uri, values, selection, selectionArgs);
        }
        // URI-derived filter, added to the caller's selection below; table stays "sms" except for
        // raw and sr_pending.
        String extraWhere = null;
        String table = "sms";
        switch (URI_MATCHER.match(uri)) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 26:
            case 28:
                break;
            case 1:
                extraWhere = "_id=" + uri.getPathSegments().get(0);
                break;
            case 3:
            case 5:
            case 7:
            case 9:
            case 27:
                extraWhere = "_id=" + uri.getPathSegments().get(1);
                break;
            case 11: {
                String threadID = uri.getPathSegments().get(1);
                try {
                    Long.parseLong(threadID);
                    extraWhere = "thread_id=" + threadID;
                } catch (Exception ex) {
                    Log.e("SmsProvider", "Bad conversation thread id: " + threadID);
                    return 0;
                }
                break;
            }
            case 15:
                table = "raw";
                break;
            case 20:
                extraWhere = "_id=" + uri.getPathSegments().get(1);
                break;
            case 21:
                table = "sr_pending";
                break;
            case 30:
                // parseId reads the last path segment, which becomes the mx_id filter.
                extraWhere = "mx_id=" + ContentUris.parseId(uri);
                break;
            default:
                throw new UnsupportedOperationException("URI " + uri + " not supported");
        }
        String where = ProviderUtils.concatenateWhere(selection, extraWhere);
        ProviderUtils.normalizeAddress(values, "address");
        // Marking read also marks seen, with advanced_seen set to 3.
        Integer read = values.getAsInteger("read");
        if (read != null && read.intValue() == 1) {
            values.put("seen", read);
            values.put("advanced_seen", 3);
        }
        // A block_type above 1 soft-deletes the rows and applies the block filter; any other value
        // restores them; either way only inbox rows (type=1) are touched.
        if (values.containsKey("block_type")) {
            if (values.getAsInteger("block_type").intValue() > 1) {
                values.put("deleted", (Integer) 1);
                where = ProviderUtils.applyBlockFilter(uri, getContext(), where);
            } else {
                values.put("deleted", (Integer) 0);
            }
            where = ProviderUtils.concatenateWhere(where, "type=1");
        }
        // Sync adapters keep their own sync_state or get 2; others are marked dirty only when a
        // DIRTY_COLUMNS key is present, for example read sets sync_state 0 and seen alone does
        // not.
        if (isSyncAdapterCalled) {
            if (!values.containsKey("sync_state")) {
                values.put("sync_state", (Integer) 2);
            }
        } else {
            Iterator<String> it = values.keySet().iterator();
            while (it.hasNext()) {
                if (DIRTY_COLUMNS.contains(it.next())) {
                    values.put("sync_state", (Integer) 0);
                    break;
                }
            }
        }
        // Same visibility rule as query: without a blocked where, non-sync callers never update
        // soft-deleted rows.
        String blockedWhere = ProviderUtils.getBlockedWhere(uri, getContext());
        if (TextUtils.isEmpty(blockedWhere)) {
            if (!isSyncAdapterCalled) {
                where = ProviderUtils.concatenateWhere(where, "deleted=0");
            }
        } else {
            where = ProviderUtils.concatenateWhere(where, blockedWhere);
        }
        db.beginTransaction();
        int count;
        try {
            // Threads are read with the final where before updating, so they are the threads the
            // rows belonged to before any thread_id change.
            HashSet<Long> affected_threads = ProviderUtils.queryDistinctIds(db, "sms", "DISTINCT thread_id", where, selectionArgs);
            count = db.update(table, values, where, selectionArgs);
            // Each changed column turns on the refresh steps it needs: thread_id turns on all six
            // main ones, type all but body, and date body and time. For blocks, a read change only
            // runs markIdsF, while any other block change moves the threads and refreshes them.
            if (count > 0) {
                boolean threadIdChanged = false;
                boolean fullChange = false;
                boolean readChanged = false;
                boolean typeChanged = false;
                boolean bodyChanged = false;
                boolean timeChange = false;
                boolean markF = false;
                boolean moveBlocked = false;
                boolean refreshBlocked = false;
                if (values.containsKey("thread_id")) {
                    threadIdChanged = true;
                    fullChange = true;
                    readChanged = true;
                    typeChanged = true;
                    bodyChanged = true;
                    timeChange = true;
                }
                if (values.containsKey("type")) {
                    fullChange = true;
                    readChanged = true;
                    typeChanged = true;
                    timeChange = true;
                }
                if (values.containsKey("read") && !blocked) {
                    readChanged = true;
                }
                if (values.containsKey("body")) {
                    bodyChanged = true;
                }
                if (values.containsKey("date")) {
                    bodyChanged = true;
                    timeChange = true;
                }
                if (values.containsKey("sim_id") && !blocked) {
                    timeChange = true;
                }
                if (blocked) {
                    if (values.containsKey("read")) {
                        markF = true;
                    } else {
                        readChanged = true;
                        refreshBlocked = true;
                        moveBlocked = true;
                        fullChange = true;
                        typeChanged = true;
                        bodyChanged = true;
                    }
                }
                BatchModeHelper bh = BatchModeHelper.getInstance();
                Context context = getContext();
                if (threadIdChanged) {
                    // The destination thread from the new thread_id is reported here; the old
                    // threads are handled through affected_threads below.
                    bh.deleteMessage(context, db, values.getAsLong("thread_id").longValue());
                }
                if (fullChange) {
                    Iterator<Long> it2 = affected_threads.iterator();
                    while (it2.hasNext()) {
                        long threadId = it2.next().longValue();
                        bh.deleteThread(context, db, threadId);
                    }
                }
                if (readChanged) {
                    Iterator<Long> it3 = affected_threads.iterator();
                    while (it3.hasNext()) {
                        long threadId2 = it3.next().longValue();
                        bh.markIdsE(db, threadId2);
                    }
                }
                if (typeChanged) {
                    Iterator<Long> it4 = affected_threads.iterator();
                    while (it4.hasNext()) {
                        long threadId3 = it4.next().longValue();
                        bh.deletePart(db, threadId3);
                    }
                }
                if (bodyChanged) {
                    Iterator<Long> it5 = affected_threads.iterator();
                    while (it5.hasNext()) {
                        long threadId4 = it5.next().longValue();
                        bh.deleteMms(db, threadId4);
                    }
                }
                if (timeChange) {
                    Iterator<Long> it6 = affected_threads.iterator();
                    while (it6.hasNext()) {
                        long threadId5 = it6.next().longValue();
                        bh.deleteRecipient(db, threadId5);
                    }
                }
                if (markF) {
                    Iterator<Long> it7 = affected_threads.iterator();
                    while (it7.hasNext()) {
                        long threadId6 = it7.next().longValue();
                        bh.markIdsF(db, threadId6);
                    }
                }
                if (moveBlocked) {
                    Iterator<Long> it8 = affected_threads.iterator();
                    while (it8.hasNext()) {
                        long threadId7 = it8.next().longValue();
                        bh.moveToThread(db, threadId7, ProviderUtils.getBlockedThreadId(db, threadId7));
                    }
                }
                if (refreshBlocked) {
                    Iterator<Long> it9 = affected_threads.iterator();
                    while (it9.hasNext()) {
                        long threadId8 = it9.next().longValue();
                        bh.refreshBlockedThread(db, threadId8);
                    }
                }
                // Observers are told unless sync_state is the only value written; for example a
                // sync adapter that sets only sync_state triggers no notification.
                if (values.size() > 1 || (values.size() == 1 && !values.containsKey("sync_state"))) {
                    notifyChange(context, uri, isSyncAdapterCalled);
                    if (blocked) {
                        notifyBlockedChange(context);
                    }
                }
            }
            // Refresh steps and the row update commit together.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        trace.finish();
        return count;
    }

    // Converts values to the columns accepted by the system SMS provider.
    private static ContentValues toLegacyValues(ContentValues v3) {
        // Null gives null, which mirrorUpdate treats as nothing to copy; only the listed columns
        // reach the platform provider.
        if (v3 == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        if (v3.containsKey("_count")) {
            values.put("_count", v3.getAsInteger("_count"));
        }
        if (v3.containsKey("_id")) {
            values.put("_id", v3.getAsLong("_id"));
        }
        if (v3.containsKey("address")) {
            values.put("address", v3.getAsString("address"));
        }
        if (v3.containsKey("body")) {
            values.put("body", v3.getAsString("body"));
        }
        if (v3.containsKey("date")) {
            values.put("date", v3.getAsLong("date"));
        }
        if (v3.containsKey("date_sent")) {
            values.put("date_sent", v3.getAsLong("date_sent"));
        }
        if (v3.containsKey("error_code")) {
            // error_code is not copied
        }
        if (v3.containsKey("locked")) {
            values.put("locked", v3.getAsInteger("locked"));
        }
        if (v3.containsKey("person")) {
            values.put("person", v3.getAsLong("person"));
        }
        if (v3.containsKey("person")) {
            values.put("person", v3.getAsLong("person"));
        }
        if (v3.containsKey("protocol")) {
            values.put("protocol", v3.getAsInteger("protocol"));
        }
        if (v3.containsKey("read")) {
            values.put("read", v3.getAsInteger("read"));
        }
        if (v3.containsKey("reply_path_present")) {
            values.put("reply_path_present", v3.getAsInteger("reply_path_present"));
        }
        if (v3.containsKey("seen")) {
            values.put("seen", v3.getAsInteger("seen"));
        }
        if (v3.containsKey("service_center")) {
            values.put("service_center", v3.getAsString("service_center"));
        }
        if (v3.containsKey("status")) {
            // status is always sent as 0, whatever value was given.
            values.put("status", (Integer) 0);
        }
        if (v3.containsKey("subject")) {
            values.put("subject", v3.getAsString("subject"));
        }
        if (v3.containsKey("thread_id")) {
            values.put("thread_id", v3.getAsInteger("thread_id"));
        }
        if (v3.containsKey("type")) {
            int type = v3.getAsInteger("type");
            // Types 4 and 6 are sent as 2 and every other type as is; for example a queued message
            // (6) appears as sent on the platform, while failed (5) stays 5.
            values.put("type", Integer.valueOf(type == 6 || type == 4 ? 2 : type));
        }
        return values;
    }

    // Builds the system SMS provider uri, replacing the path segment at parameterIndex with the matching id.
    private Uri rewriteUriWithId(int parameterIndex, Uri uri, ContentValues values, String where, String[] whereArgs) {
        Uri dUri = null;
        // -1 means no platform counterpart, and then null is returned.
        int id = LocalMergeUtils.getOriginalSmsId(getContext(), uri, where, whereArgs, null);
        if (id != -1) {
            dUri = Uri.parse("content://sms");
            int g = 0;
            for (String path : uri.getPathSegments()) {
                if (g != parameterIndex) {
                    dUri = dUri.buildUpon().appendPath(path).build();
                } else {
                    dUri = dUri.buildUpon().appendPath(String.valueOf(id)).build();
                }
                g++;
            }
        }
        return dUri;
    }

    /**
     * Callers pass the sync-adapter flag as fromProvider, so only non-sync writes request the file
     * update.
     */
    private static void notifyChange(Context context, Uri uri, boolean fromProvider) {
        BatchModeHelper bh = BatchModeHelper.getInstance();
        // Besides the changed URI, the conversations, preview and locked URIs are notified, so
        // those views refresh after every message write.
        bh.notifyUriChanged(context, uri);
        bh.notifyUriChanged(context, ixtavex.android.a.h.CONTENT_CONVERSATIONS_URI);
        bh.notifyUriChanged(context, MmsSmsUris.PREVIEW_URI);
        bh.notifyUriChanged(context, MmsSmsUris.LOCKED_URI);
        if (!fromProvider) {
            bh.requestFileUpdate(context);
        }
    }

    /**
     * Used only after blocked inserts, updates and deletes, in addition to notifyChange.
     */
    private static void notifyBlockedChange(Context context) {
        BatchModeHelper bh = BatchModeHelper.getInstance();
        bh.notifyUriChanged(context, MmsSmsUris.BLOCKED_URI);
        bh.notifyUriChanged(context, MmsSmsUris.BLOCKED_THREAD_URI);
    }
}
