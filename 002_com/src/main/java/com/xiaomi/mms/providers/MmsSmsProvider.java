package com.xiaomi.mms.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;

import miui.provider.MmsSmsUris;

/**
 * The threads side of the message store (authority com.xiaomi.mms.providers.MmsSmsProvider):
 * the conversation list and the messages of one thread, thread ids for recipients, canonical
 * addresses, undelivered messages, message search, the private addresses, the SIM cards that the
 * cloud sync bound (sim-cards), and the blocked
 * messages grouped by sender (the firewall log). The messages themselves are SmsProvider's and
 * MmsProvider's; deleting a thread's SMS here goes through SmsProvider.deleteMessages so that
 * threads stay in step, its MMS through MmsProvider.
 */
public class MmsSmsProvider extends ContentProvider {
    private static final String AUTHORITY = "com.xiaomi.mms.providers.MmsSmsProvider";
    private static final Uri CONVERSATIONS_URI = Uri.parse("content://" + AUTHORITY + "/conversations");
    private static final Uri MMS_URI = Uri.parse("content://com.xiaomi.mms.providers.MmsProvider");
    private static final Uri SMS_URI = Uri.parse("content://com.xiaomi.mms.providers.SmsProvider");
    /** Threads that a delete left with no message shown (soft-deleted rows stay for the sync). */
    private static final String EMPTIED_THREADS = "_id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL AND deleted=0)"
            + " AND _id NOT IN (SELECT thread_id FROM pdu WHERE thread_id IS NOT NULL AND deleted=0)";

    private static final int CONVERSATIONS = 0;
    private static final int CONVERSATIONS_OBSOLETE = 1;
    private static final int CONVERSATION_MESSAGES = 2;
    private static final int CONVERSATION_RECIPIENTS = 3;
    private static final int THREAD_ID = 4;
    private static final int CANONICAL_ADDRESS = 5;
    private static final int CANONICAL_ADDRESSES = 6;
    private static final int BLOCKED = 7;
    private static final int BLOCKED_NUMBER = 8;
    private static final int BLOCKED_THREAD = 9;
    private static final int UNDELIVERED = 10;
    private static final int PRIVATE_ADDRESSES = 11;
    private static final int PRIVATE_ADDRESS_ID = 12;
    private static final int SEARCH = 13;
    private static final int EXPIRED = 14;
    private static final int SEARCH_COUNT = 15;
    /** The SIM cards that the cloud sync bound, with their download markers. */
    private static final int SIM_CARDS = 16;
    /** The messages waiting in the outbox, of a protocol and message id (the cloud sync reads err_type). */
    private static final int PENDING = 17;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /** Blocked messages, one row per sender, under the name the firewall log projects. */
    private static final String BLOCKED_THREADS = "(SELECT MAX(thread_id) AS _id, address, MAX(date) AS date,"
            + " COUNT(*) AS message_count, SUM(read=0) AS unread_count,"
            + " (SELECT body FROM sms AS last WHERE last.address=sms.address AND last.block_type>1"
            + " ORDER BY last.date DESC LIMIT 1) AS snippet, 0 AS snippet_cs"
            + " FROM sms WHERE block_type>1 GROUP BY address) AS blocked_threads";

    /** A thread that has a recipient on the private address list. */
    private static final String PRIVATE_THREAD = "EXISTS (SELECT 1 FROM canonical_addresses AS ca"
            + " JOIN private_addresses AS pa ON pa.address=ca.address AND pa.deleted=0"
            + " WHERE ' ' || threads.recipient_ids || ' ' LIKE '% ' || ca._id || ' %')";

    private static final String VISIBLE_SMS = "deleted=0 AND block_type<=1";

    /**
     * The messages of both stores under one set of names (a message list's projection): an SMS
     * row leaves the MMS-only names empty and the other way round; a name both have (date,
     * date_sent, read, locked, timed, mx_status, block_type) holds each store's own value.
     * normalized_date is the time in ms of either (an MMS date is in seconds).
     */
    private static final String MESSAGES = "(SELECT 'sms' AS transport_type, _id, thread_id, address, body, date,"
            + " date_sent, read, type, status, locked, error_code, timed, mx_status, block_type, NULL AS sub,"
            + " 0 AS sub_cs, 0 AS m_type, 0 AS msg_box, 0 AS d_rpt, 0 AS rr, 0 AS err_type, NULL AS ct_l,"
            + " 0 AS m_size, 0 AS exp, 0 AS date_ms_part, 0 AS need_download, NULL AS snippet, 0 AS preview_type,"
            + " 0 AS preview_data_ts, sim_id, 1 AS count, deleted, date AS normalized_date FROM sms"
            + " UNION ALL SELECT 'mms', _id, thread_id, NULL, NULL, date, date_sent, read, 0, 0, locked, 0, timed,"
            + " mx_status, block_type, sub, sub_cs, m_type, msg_box, d_rpt, rr, 0, ct_l, m_size, exp, date_ms_part,"
            + " need_download, snippet, preview_type, preview_data_ts, sim_id, 1, deleted, date * 1000 + date_ms_part FROM pdu)";

    /** The uri's "limit" ("offset,-1" skips the oldest rows and keeps the rest) as SQLite takes it. */
    private static String limitOf(Uri uri) {
        String limit = uri.getQueryParameter("limit");
        if (limit != null && limit.trim().endsWith(",-1")) {
            limit = limit.substring(0, limit.lastIndexOf(',')).trim() + "," + Long.MAX_VALUE;
        }
        return limit;
    }

    static {
        URI_MATCHER.addURI(AUTHORITY, "conversations", CONVERSATIONS);
        URI_MATCHER.addURI(AUTHORITY, "conversations/obsolete", CONVERSATIONS_OBSOLETE);
        URI_MATCHER.addURI(AUTHORITY, "conversations/#", CONVERSATION_MESSAGES);
        URI_MATCHER.addURI(AUTHORITY, "conversations/#/recipients", CONVERSATION_RECIPIENTS);
        URI_MATCHER.addURI(AUTHORITY, "threadID", THREAD_ID);
        URI_MATCHER.addURI(AUTHORITY, "canonical-address/#", CANONICAL_ADDRESS);
        URI_MATCHER.addURI(AUTHORITY, "canonical-addresses", CANONICAL_ADDRESSES);
        URI_MATCHER.addURI(AUTHORITY, "blocked", BLOCKED);
        URI_MATCHER.addURI(AUTHORITY, "blocked/*", BLOCKED_NUMBER);
        URI_MATCHER.addURI(AUTHORITY, "blocked-thread", BLOCKED_THREAD);
        URI_MATCHER.addURI(AUTHORITY, "undelivered", UNDELIVERED);
        URI_MATCHER.addURI(AUTHORITY, "private-addresses", PRIVATE_ADDRESSES);
        URI_MATCHER.addURI(AUTHORITY, "private-addresses/#", PRIVATE_ADDRESS_ID);
        URI_MATCHER.addURI(AUTHORITY, "search", SEARCH);
        URI_MATCHER.addURI(AUTHORITY, "expired/#", EXPIRED);
        URI_MATCHER.addURI(AUTHORITY, "searchCount", SEARCH_COUNT);
        URI_MATCHER.addURI(AUTHORITY, "sim-cards", SIM_CARDS);
        URI_MATCHER.addURI(AUTHORITY, "pending", PENDING);
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case CONVERSATIONS:
                qb.setTables("threads");
                qb.appendWhere("block_type<=1");
                String privacy = uri.getQueryParameter("privacy_flag");
                if ("1".equals(privacy)) {
                    qb.appendWhere(" AND " + PRIVATE_THREAD);
                } else if ("0".equals(privacy)) {
                    qb.appendWhere(" AND NOT " + PRIVATE_THREAD);
                }
                break;
            case SIM_CARDS:
                qb.setTables("sim_cards");
                break;
            case CONVERSATION_MESSAGES:
                qb.setTables(MESSAGES);
                qb.appendWhere("thread_id=" + ContentUris.parseId(uri) + " AND " + VISIBLE_SMS);
                Cursor messages = qb.query(db, projection, selection, selectionArgs, null, null,
                        sortOrder != null ? sortOrder : "normalized_date ASC", limitOf(uri));
                messages.setNotificationUri(getContext().getContentResolver(), uri);
                return messages;
            case EXPIRED: {
                // The timed messages still waiting to go out (outbox) whose time, the last path
                // segment, has come.
                qb.setTables(MESSAGES);
                qb.appendWhere(VISIBLE_SMS + " AND ((transport_type='sms' AND type=4) OR (transport_type='mms' AND msg_box=4))"
                        + " AND timed>0");
                String[] args = selectionArgs == null ? new String[1] : java.util.Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
                args[args.length - 1] = uri.getLastPathSegment();
                Cursor expired = qb.query(db, projection, ProviderUtils.concatenateWhere(selection, "timed<=CAST(? AS INTEGER)"), args,
                        null, null, sortOrder != null ? sortOrder : "normalized_date ASC");
                expired.setNotificationUri(getContext().getContentResolver(), CONVERSATIONS_URI);
                return expired;
            }
            case PENDING: {
                // The messages still waiting to go out (outbox), of the uri's protocol (sms or mms)
                // and message id when it names them. A send that fails stays in the outbox to be
                // sent again and no error type is kept, so err_type is 0.
                qb.setTables(MESSAGES);
                qb.appendWhere("((transport_type='sms' AND type=4) OR (transport_type='mms' AND msg_box=4))");
                java.util.ArrayList<String> args = new java.util.ArrayList<String>();
                if (selectionArgs != null) {
                    args.addAll(java.util.Arrays.asList(selectionArgs));
                }
                if (uri.getQueryParameter("protocol") != null) {
                    selection = ProviderUtils.concatenateWhere(selection, "transport_type=?");
                    args.add(uri.getQueryParameter("protocol"));
                }
                if (uri.getQueryParameter("message") != null) {
                    selection = ProviderUtils.concatenateWhere(selection, "_id=CAST(? AS INTEGER)");
                    args.add(uri.getQueryParameter("message"));
                }
                return qb.query(db, projection, selection, args.toArray(new String[0]), null, null, sortOrder);
            }
            case CONVERSATION_RECIPIENTS:
                qb.setTables("threads");
                qb.appendWhere("_id=" + Long.parseLong(uri.getPathSegments().get(1)));
                break;
            case THREAD_ID:
                return queryThreadId(uri, projection);
            case CANONICAL_ADDRESS:
                qb.setTables("canonical_addresses");
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            case CANONICAL_ADDRESSES:
                qb.setTables("canonical_addresses");
                break;
            case BLOCKED:
            case BLOCKED_THREAD:
                qb.setTables(BLOCKED_THREADS);
                break;
            case BLOCKED_NUMBER:
                qb.setTables(MESSAGES);
                qb.appendWhere("block_type>1 AND address=");
                qb.appendWhereEscapeString(blockedAddress(uri));
                break;
            case UNDELIVERED:
                qb.setTables("sms");
                qb.appendWhere("type IN (4,5,6) AND " + VISIBLE_SMS);
                break;
            case PRIVATE_ADDRESSES:
                qb.setTables("private_addresses");
                break;
            case PRIVATE_ADDRESS_ID:
                qb.setTables("private_addresses");
                qb.appendWhere("_id=" + ContentUris.parseId(uri));
                break;
            case SEARCH:
                return querySearch(db, uri, projection);
            case SEARCH_COUNT: {
                // How many messages a search looks through (the search field's hint): the visible
                // ones, of private threads or of the others by privacy_flag.
                qb.setTables(MESSAGES);
                qb.appendWhere(VISIBLE_SMS);
                String flag = uri.getQueryParameter("privacy_flag");
                if ("1".equals(flag) || "0".equals(flag)) {
                    qb.appendWhere(" AND thread_id IN (SELECT _id FROM threads WHERE " + ("1".equals(flag) ? "" : "NOT ")
                            + PRIVATE_THREAD + ")");
                }
                Cursor count = qb.query(db, new String[] { "COUNT(*) AS count" }, null, null, null, null, null);
                count.setNotificationUri(getContext().getContentResolver(), CONVERSATIONS_URI);
                return count;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /** The thread of the recipients named by the uri's "recipient" parameters, made when new. */
    private Cursor queryThreadId(Uri uri, String[] projection) {
        List<String> recipients = uri.getQueryParameters("recipient");
        if (recipients.isEmpty()) {
            throw new IllegalArgumentException("No recipient in " + uri);
        }
        ContentValues values = new ContentValues(1);
        values.put("addresses", TextUtils.join(" ", recipients));
        long threadId = ProviderUtils.getOrCreateThreadId(getContext(), values);
        return dbHelper.getReadableDatabase().query("threads", projection, "_id=?",
                new String[] { String.valueOf(threadId) }, null, null, null);
    }

    /**
     * The thread of these recipients as a cursor of projection, made when new (the blocked twin
     * when blockType is 2). With updateSummary the thread takes the message's date and snippet
     * when that message is newer than what the thread shows (a bulk import writes its rows
     * straight into the tables and keeps the threads current through this).
     */
    public static Cursor getOrCreateThreadId(Context context, List<String> recipients, String[] projection,
            int blockType, boolean updateSummary, long date, String snippet, int snippetCs) {
        ContentValues values = new ContentValues(1);
        values.put("addresses", TextUtils.join(" ", recipients));
        long threadId = ProviderUtils.getOrCreateThreadId(context, values);
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        if (threadId > 0 && blockType == 2) {
            threadId = ProviderUtils.getBlockedThreadId(db, threadId);
        }
        String[] id = new String[] { String.valueOf(threadId) };
        if (updateSummary) {
            ContentValues summary = new ContentValues(3);
            summary.put("date", date);
            summary.put("snippet", snippet);
            summary.put("snippet_cs", snippetCs);
            db.update("threads", summary, "_id=? AND (snippet IS NULL OR date<=?)",
                    new String[] { id[0], String.valueOf(date) });
        }
        return db.query("threads", projection, "_id=?", id, null, null, null);
    }

    /** The visible messages whose body holds the pattern, newest first. */
    private Cursor querySearch(SQLiteDatabase db, Uri uri, String[] projection) {
        String pattern = uri.getQueryParameter("pattern");
        String where = VISIBLE_SMS + " AND body LIKE ?";
        String privacy = uri.getQueryParameter("privacy_flag");
        if ("1".equals(privacy) || "0".equals(privacy)) {
            where += " AND thread_id IN (SELECT _id FROM threads WHERE " + ("1".equals(privacy) ? "" : "NOT ")
                    + PRIVATE_THREAD + ")";
        }
        // An SMS hit has no subject: its sub is null, as the search list reads it.
        Cursor c = db.query("(SELECT *, NULL AS sub FROM sms)", projection, where,
                new String[] { "%" + (pattern == null ? "" : pattern) + "%" },
                null, null, "date DESC");
        c.setNotificationUri(getContext().getContentResolver(), CONVERSATIONS_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);
        if (match != PRIVATE_ADDRESSES && match != SIM_CARDS) {
            throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        ContentValues row = new ContentValues(values);
        if (match == PRIVATE_ADDRESSES) {
            ProviderUtils.normalizeAddress(row, "address");
        }
        long id = dbHelper.getWritableDatabase().insert(match == SIM_CARDS ? "sim_cards" : "private_addresses", null, row);
        if (id <= 0) {
            return null;
        }
        notifyChanged(uri);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Context context = getContext();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CONVERSATIONS:
                count = deleteMms(uri, ProviderUtils.concatenateWhere(selection,
                        "thread_id IN (SELECT _id FROM threads WHERE block_type<=1)"), selectionArgs);
                count += SmsProvider.deleteMessages(context, db, ProviderUtils.concatenateWhere(selection,
                        "thread_id IN (SELECT _id FROM threads WHERE block_type<=1)"), selectionArgs, smsUri(uri));
                db.delete("threads", EMPTIED_THREADS, null);
                break;
            case CONVERSATION_MESSAGES:
                count = deleteMms(uri, ProviderUtils.concatenateWhere(selection,
                        "thread_id=" + ContentUris.parseId(uri)), selectionArgs);
                count += SmsProvider.deleteMessages(context, db, ProviderUtils.concatenateWhere(selection,
                        "thread_id=" + ContentUris.parseId(uri)), selectionArgs, smsUri(uri));
                db.delete("threads", EMPTIED_THREADS, null);
                break;
            case CONVERSATIONS_OBSOLETE:
                count = db.delete("threads", "_id NOT IN (SELECT thread_id FROM sms WHERE thread_id IS NOT NULL)"
                        + " AND _id NOT IN (SELECT thread_id FROM pdu WHERE thread_id IS NOT NULL)", null);
                break;
            case BLOCKED:
            case BLOCKED_THREAD:
                count = SmsProvider.deleteMessages(context, db, ProviderUtils.concatenateWhere(selection, "block_type>1"),
                        selectionArgs, blockedUri(uri));
                break;
            case BLOCKED_NUMBER:
                count = SmsProvider.deleteMessages(context, db, "block_type>1 AND address=?",
                        new String[] { blockedAddress(uri) }, blockedUri(uri));
                break;
            case PRIVATE_ADDRESSES:
                count = db.delete("private_addresses", selection, selectionArgs);
                break;
            case SIM_CARDS:
                count = db.delete("sim_cards", selection, selectionArgs);
                break;
            case PRIVATE_ADDRESS_ID:
                count = db.delete("private_addresses", ProviderUtils.concatenateWhere(selection,
                        "_id=" + ContentUris.parseId(uri)), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete from " + uri);
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case CONVERSATIONS:
                count = db.update("threads", values, ProviderUtils.concatenateWhere(selection, "block_type<=1"), selectionArgs);
                break;
            case CONVERSATION_MESSAGES:
                count = db.update("threads", values, ProviderUtils.concatenateWhere(selection,
                        "_id=" + ContentUris.parseId(uri)), selectionArgs);
                break;
            case BLOCKED_NUMBER: {
                String where = "block_type>1 AND address=?";
                String[] args = new String[] { blockedAddress(uri) };
                HashSet<Long> threads = ProviderUtils.queryDistinctIds(db, "sms", "DISTINCT thread_id", where, args);
                count = db.update("sms", values, where, args);
                for (long threadId : threads) {
                    ProviderDbUtils.refreshThread(db, threadId);
                }
                break;
            }
            case PRIVATE_ADDRESSES:
                count = db.update("private_addresses", values, selection, selectionArgs);
                break;
            case SIM_CARDS:
                count = db.update("sim_cards", values, selection, selectionArgs);
                break;
            case PRIVATE_ADDRESS_ID:
                count = db.update("private_addresses", values, ProviderUtils.concatenateWhere(selection,
                        "_id=" + ContentUris.parseId(uri)), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update " + uri);
        }
        if (count > 0) {
            notifyChanged(uri);
        }
        return count;
    }

    /** The MMS of the deleted threads, deleted by MmsProvider (marked for the sync unless its adapter asks). */
    private int deleteMms(Uri uri, String where, String[] whereArgs) {
        return getContext().getContentResolver().delete(MMS_URI.buildUpon().encodedQuery(uri.getEncodedQuery()).build(),
                where, whereArgs);
    }

    /** The SMS authority's uri with this uri's query: a thread's SMS deleted here are told there, for their sync. */
    private static Uri smsUri(Uri uri) {
        return SMS_URI.buildUpon().encodedQuery(uri.getEncodedQuery()).build();
    }

    /** The sender of blocked/NUMBER, in the form SmsProvider stores addresses. */
    private static String blockedAddress(Uri uri) {
        return ProviderUtils.normalizeNumber(uri.getLastPathSegment());
    }

    /** The uri SmsProvider.deleteMessages reads as blocked: blocked rows are removed, not kept. */
    private static Uri blockedUri(Uri uri) {
        return uri.buildUpon().appendQueryParameter("blocked_flag", "1").build();
    }

    private void notifyChanged(Uri uri) {
        android.content.ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(uri, null);
        resolver.notifyChange(CONVERSATIONS_URI, null);
        resolver.notifyChange(MmsSmsUris.BLOCKED_URI, null);
        resolver.notifyChange(MmsSmsUris.BLOCKED_THREAD_URI, null);
    }
}
