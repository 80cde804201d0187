package com.xiaomi.mms.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import ixtavex.android.provider.Telephony;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.xiaomi.common.library.CommonConstants;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ming.util.BuildModelUtil;
import ming.util.IOUtils;
import ming.util.MmsUtil;

import normerio.miui.msim.MsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.telephony.MiuiSmsManager;

public class MmsImportToLocalUtils {

    private static final String TAG = "MmsImportToLocalUtils.XXLL";

    public static final Uri mmsUri = Uri.parse("content://mms");

    public static final Uri mmsInboxUri = Uri.parse("content://mms/inbox");

    public static final Uri mmsSentUri = Uri.parse("content://mms/sent");

    public static final Uri mmsDraftsUri = Uri.parse("content://mms/drafts");

    public static final Uri mmsOutboxUri = Uri.parse("content://mms/outbox");

    /**
     * getThreadId queries this URI with one recipient parameter per address to resolve a recipient
     * set to a thread id.
     */
    public static final Uri mmsThreadIdUri = Uri.parse("content://mms-sms/threadID");

    /**
     * Joins the addresses with commas, or returns null if there are none.
     */
    public static String joinAddresses(HashSet<String> addresses) {
        String joinedAdress = null;
        if (addresses != null && addresses.size() != 0) {
            StringBuilder sb = new StringBuilder();
            // The result follows HashSet iteration order, not insertion order, so {a, b} may join
            // as b,a.
            int count = 0;
            for (String addr : addresses) {
                if (count != 0) {
                    sb.append(",");
                }
                sb.append(addr);
                count++;
            }
            joinedAdress = sb.toString();
        }
        return joinedAdress;
    }

    /**
     * Wraps the one address in a set so that it resolves the same thread as getThreadId called
     * with a single recipient.
     */
    public static long getThreadIdForAddress(Context context, String address) {
        Set<String> addresses = new HashSet<String>();
        addresses.add(address);
        return getThreadId(context, addresses);
    }

    public static long getThreadId(Context context, Set<String> recipients) {
        Uri.Builder uriBuilder = mmsThreadIdUri.buildUpon();
        for (String recipient : recipients) {
            if (Telephony.Mms.isEmailAddress(recipient)) {
                recipient = Telephony.Mms.extractAddrSpec(recipient);
            }
            uriBuilder.appendQueryParameter("recipient", recipient);
        }
        Uri uri = uriBuilder.build();

        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(), uri,
                new String[] { "_id" }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                // The cursor is closed in finally, so the early return inside the try still closes
                // it.
                IOUtils.closeQuietly(cursor);
            }
        }
        // Reached both when the cursor is null and when it has no row.
        Log.e(TAG, "getOrCreateLocalDBThreadId failed with uri " + uri.toString());
        return -1;
    }

    public static void deleteLocalPdus(Context context, Uri uri, String where, String[] selectionArgs) {
        List<Long> dates = MmsUtil.getMmsDatesFromMiDB(context, where, selectionArgs);
        for (Long date : dates) {
            if (date > -1) {
                long localPduMsgId = getLocalPduMsgIDWithDate(context, date);
                if (localPduMsgId > -1) {
                    Uri originalUri = mmsUri.buildUpon().appendPath(String.valueOf(localPduMsgId)).build();
                    String filter = null;
                    // 不删除被锁定的信息
                    if (where != null &&  where.contains("locked = 0")) {
                        filter = "locked = 0";
                    }
                    // A failed delete is logged and the loop goes on with the next date.
                    try {
                        context.getContentResolver().delete(originalUri, filter, null);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        e.printStackTrace();                     
                    }
                }
            }
        }
    }

    /**
     * Resolves matching source messages to local pdu ids the same way deleteLocalPdus does and
     * returns a selection such as _id in (12,15).
     */
    public static String buildPduIdSelection(Context context, String where, String[] selectionArgs) {
        List<String> ids = new ArrayList<String>();
        List<Long> dates = MmsUtil.getMmsDatesFromMiDB(context, where, selectionArgs);
        for (Long date : dates) {
            if (date > -1) {
                long localPduMsgId = getLocalPduMsgIDWithDate(context, date);
                if (localPduMsgId > -1) {
                    ids.add(String.valueOf(localPduMsgId));
                }
            }
        }

        // Stays null when no id resolved, so no _id in () clause is ever produced.
        String selection = null;
        if (ids.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("_id in ");
            sb.append("(");
            for (int i = 0; i < ids.size(); i++) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(ids.get(i));
            }
            sb.append(")");
            selection = sb.toString();
        }
        return selection;
    }

    public static void insertAddress(Context context, ContentValues addrValues) {
        Uri originalUri = Uri.parse("content://mms");
        String value = addrValues.getAsString("msg_id");
        Uri uri = originalUri.buildUpon().appendPath(value).appendPath("addr").build();
        Uri result = null;
        try {
            result = context.getContentResolver().insert(uri, addrValues);
            if(CommonConstants.IS_DEBUG) {
                Log.v(TAG, "uri address: " + uri + "  operation on original addr table :"
                + result);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Writes one addr row per address for pdu pduId, and all rows share the same type and the
     * charset value 106. One ContentValues object is reused, with only address overwritten on each
     * pass. An empty set inserts nothing.
     */
    public static void insertAddresses(Context context, long pduId, int type, HashSet<String> addresses) {
        ContentValues addrValues = new ContentValues();
        // Add to local db
        addrValues.put("msg_id", pduId);
        addrValues.put("type", type);
        addrValues.put("charset", 106);

        for (String toAddr : addresses) {
            addrValues.put("address", toAddr);
            insertAddress(context, addrValues);
        }
    }

    private static Uri toLocalMmsUri(Uri uri) {
        String authority = uri.getAuthority();
        return Uri.parse(uri.toString().replace(authority, "mms"));
    }

    /**
     * Returns null for 0 and below, which covers the -1 that getThreadId returns on failure.
     */
    public static Uri getConversationUri(long threadId) {
        if (threadId <= 0) {
            return null;
        }
        return ContentUris.withAppendedId(Uri.parse("content://mms-sms/conversations"), threadId);

    }

    public static ContentValues getReadContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("read", Integer.valueOf(1));
        return contentValues;
    }

    /**
     * Marks every unread message in the system thread of these addresses as read. A null or empty
     * set leaves threadId at -1, getConversationUri then yields null and no update is sent. The
     * read = 0 selection limits the update to rows that would change.
     */
    public static void markOriginalThreadAsRead(Context context, Set<String> addresses) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = getReadContentValues();
        long threadId = -1;
        if (addresses != null && addresses.size() > 0) {
            threadId = getThreadId(context, addresses);
        }
        Uri uri = getConversationUri(threadId);
        if (uri != null) {
            try {
                int result = resolver.update(uri, contentValues, "read = 0", null);
                if (CommonConstants.IS_DEBUG) {
                    Log.d(TAG, "markOriginalThreadAsRead row :" + result);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts source pdu values to the local schema and inserts them under the same path on the
     * mms authority. Returns the new row URI, or null if the insert threw.
     */
    public static Uri insertToLocalPduTable(Context context, Uri uri, ContentValues miMmsValues, Set<String> addresses) {
        long currentTime = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = convertToLocalPduValues(context, miMmsValues, addresses);
        Uri localMmsUri = toLocalMmsUri(uri);
        Uri result = null;
        try {
            result = resolver.insert(localMmsUri, values);
            // Only reached when the insert did not throw, so a failed insert leaves the thread's
            // read state alone.
            markOriginalThreadAsRead(context, addresses);
            if (CommonConstants.IS_DEBUG) {
                Log.v(TAG, "insertToLocalPduTable " + uri + ". result=" + result + "     useTime = "
                + (System.currentTimeMillis() - currentTime));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Updates the rows at uri with converted values; uri is used as passed, without moving it to
     * the mms authority.
     */
    public static void updateLocalPduTable(Context context, Uri uri, ContentValues miMmsValues,
            String selection, String[] selectionArgs, Set<String> addresses) {
        // With no selection there are no placeholders, so any selectionArgs are dropped.
        if (TextUtils.isEmpty(selection)) {
            selectionArgs = null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = convertToLocalPduValues(context, miMmsValues, addresses);
        // check values
        if (values.size() > 0) {
            // A msg_box of 4 is stored as 2; any other value passes through unchanged.
            if (values.containsKey("msg_box")) {
                int msg_box = values.getAsInteger("msg_box");
                if (msg_box == 4) {
                    values.put("msg_box", Integer.valueOf(2));
                }
            }
            try {
                resolver.update(uri, values, selection, selectionArgs);
            } catch (Exception e) {
                Log.e(TAG, "updateLocalPduTable update localDB error", e);
                e.printStackTrace();
            }

        }
    }

    /**
     * Callers pass either a source message id (insertLocalPart, deletePartsExcept) or a date as a
     * string (updateLocalPart, getPartUris) as miMsgId.
     */
    public static long getToBeUpdatedPduMsgId(Context context, String miMsgId) {
        return MmsUtil.getToBeUpdatedPduMsgId(context, miMsgId);
    }

    public static void insertLocalPart(Context context, Uri uri, ContentValues values) {
        long currentTime = System.currentTimeMillis();
        ContentResolver cr = context.getContentResolver();

        Uri localUri = null;
        String miMsgId = uri.getPathSegments().get(0);
        if (hasRow(context, "com.xiaomi.mms.providers.MmsProvider", miMsgId)) {
            long localPduMsgId = getToBeUpdatedPduMsgId(context, miMsgId);
            if (localPduMsgId > 0) {
                localUri = Uri.parse("content://mms" + "/" + localPduMsgId + "/part");
                // mid is overwritten only when present and never added, so values without it rely
                // on the URI alone.
                if (values.containsKey("mid")) {
                    values.put("mid", localPduMsgId);
                }
            }
        }
        if (localUri == null) {
            localUri = toLocalMmsUri(uri);
        }

        try {
            Uri result = cr.insert(localUri, encodeStringFields(values));
            if (CommonConstants.IS_DEBUG) {
                Log.v(TAG, "operating on original db: insert original part table result : " + (result == null ? "empty" : result.toString()) + "      useTime=" + (System.currentTimeMillis() - currentTime));
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Deletes each part of msgId whose _data and text are both NULL, with one delete by _id for
     * each row found. It returns true in every case, including a null cursor and failed deletes.
     */
    public static boolean deleteEmptyParts(Context context, long msgId) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = mmsUri.buildUpon().appendPath("part").build();
        // For msgId 42 the filter reads mid = 42 AND _data is NULL AND text is NULL.
        String where =  "mid" + " = " + String.valueOf(msgId) + " AND " +
                "_data"  + " is NULL " + " AND " + "text" + " is NULL";
        Cursor c = cr.query(uri, new String[] {"_id"}, where, null, null);

        if (c != null  && c.moveToFirst()) {
            do {
                String idstr = c.getString(c.getColumnIndex("_id"));
                String[] selectionArgs = new String[] { idstr };
                Uri delUri = mmsUri.buildUpon().appendPath("part").build();
                try {
                    int cu = cr.delete(delUri, "_id"+"= ? ", selectionArgs);
                    if (CommonConstants.IS_DEBUG) {
                        Log.d(TAG, "delete null row and row number is: "+ cu);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            } while (c.moveToNext());

        }
        IOUtils.closeQuietly(c);
        return true;
    }

    /**
     * Updates the local counterpart of a source message. The mid in values names a message in the
     * Telephony.Mms.CONTENT_URI provider, and the date of that message locates the local pdu id.
     * mid is then replaced by that id, the update goes to the URI moved onto the mms authority,
     * and empty parts of that message are removed. Nothing happens when either lookup returns -1.
     */
    public static void updateLocalPduByMsgId(Context context, Uri originalUri, ContentValues values, String where, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues newValues = encodeStringFields(values);
        String msgId = newValues.getAsString("mid");
        long date = getPduDateByMsgId(context, Telephony.Mms.CONTENT_URI, msgId);
        if (date > -1) {
            long localId = getLocalPduMsgIDWithDate(context, date);
            if (localId > -1) {
                Uri localPduUri = toLocalMmsUri(originalUri);
                if (newValues.containsKey("mid")) {
                    newValues.remove("mid");
                }
                newValues.put("mid", localId);
                try {
                    // operation on local db
                    resolver.update(localPduUri, newValues, where, selectionArgs);
                    // Runs only if the update did not throw, so empty parts are removed only after
                    // a completed update.
                    deleteEmptyParts(context, localId);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    public static void updateLocalPart(Context context, Uri originalUri, ContentValues values,
            String where, String[] selectionArgs, long date, String contentType, String contentLocation) {
        ContentResolver resolver = context.getContentResolver();

        ContentValues newValues = encodeStringFields(values);
        // Java assertions run only when enabled, so this states the expected shape of values
        // without enforcing it.
        assert newValues.size() == 1 && newValues.containsKey("_id");
        if (date > -1) {
            // An empty contentLocation falls back to the cl in the caller's unencoded values.
            if (TextUtils.isEmpty(contentLocation) && values.containsKey("cl")) {
                contentLocation = values.getAsString("cl");
            }
            long partId = findPartId(resolver, date, contentType, contentLocation);
            if (partId <= -1) {
                long localId = getToBeUpdatedPduMsgId(context, String.valueOf(date));
                if (localId > -1) {
                    partId = findPartId(resolver, localId, contentType, contentLocation);
                }
            }

            if (partId > -1) {
                Uri updatePartUri = mmsUri.buildUpon().appendPath("part").appendPath(String.valueOf(partId)).build();
                String selection = "_id" + " = " + partId;
                try {
                    resolver.update(updatePartUri, newValues, selection, null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scans every part of msgId and returns the _id of the last row whose ct and cl equal the
     * arguments, ignoring case, or -1 when none match. A row with a null or empty ct or cl never
     * matches. A null contentType or contentLocation matches nothing, because
     * equalsIgnoreCase(null) is false.
     */
    public static long findPartId(ContentResolver resolver, long msgId, String contentType, String contentLocation) {
        final String[] projection = new String[] { "_id", "ct", "cl" };
        String selection;

        Uri uri = Uri.parse("content://mms/part");
        selection = "mid" + " = " + msgId;
        Cursor cursor = resolver.query(uri, projection, selection, null, null);
        long partId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String ct = cursor.getString(1);
                String cl = cursor.getString(2);
                if (!TextUtils.isEmpty(ct) && ct.equalsIgnoreCase(contentType)
                        && !TextUtils.isEmpty(cl) && cl.equalsIgnoreCase(contentLocation)) {
                    partId = cursor.getLong(0);
                }
            }while (cursor.moveToNext());
        }
        IOUtils.closeQuietly(cursor);
        return partId;
    }

    /**
     * Maps a source part id to the URIs of matching parts in the mms provider. The source row
     * supplies mid, read here as a date, together with ct and cl. Parts with that exact mid, ct
     * and cl are collected. If there are none, the lookup is retried with the local pdu id from
     * getToBeUpdatedPduMsgId. The set is empty when the source row is missing or nothing matches.
     */
    public static Set<Uri> getPartUris(Context context, String id) {
        Set<Uri> result = new HashSet<Uri>();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = queryRowById(resolver, buildUri("com.xiaomi.mms.providers.MmsProvider",
                "part", null), id);
        if (values.size() > 0 && values.containsKey("mid")) {

            long date = values.getAsLong("mid");
            String contentType = values.getAsString("ct");
            String contentLocation = values.getAsString("cl");
            // After a row is found, ct is always present, because queryValuesOrdered puts every
            // projected column even when its value is null.
            if (date > -1 && values.containsKey("ct")) {
                Set<Long> partIds = queryPartIds(resolver, buildUri("mms",
                        "part", null), date, contentType,contentLocation);

                if (partIds.size() == 0) {
                    long localId = getToBeUpdatedPduMsgId(context, String.valueOf(date));
                    if (localId > -1) {
                        partIds = queryPartIds(resolver, buildUri("mms",
                                "part", null), localId, contentType, contentLocation);
                    }
                }

                if(partIds.size() > 0) {
                    for (Long id2: partIds) {
                        Uri uri = Uri.parse("content://mms/part"+ "/" + id2);
                        result.add(uri);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gives true only when data_from_key equals 1; an absent parameter or any other value gives
     * false.
     */
    public static boolean isDataFromKey(Uri uri) {
            String dataFromKey = uri.getQueryParameter("data_from_key");
            return !TextUtils.isEmpty(dataFromKey) && dataFromKey.equalsIgnoreCase("1");
    }

    /**
     * Reads the space-separated recipient_ids of a thread from the source MmsSmsProvider and
     * resolves each id to its canonical address. Empty addresses are dropped and duplicates
     * collapse in the set. The set is empty when the thread row is absent.
     */
    public static HashSet<String> getRecipientAddresses(Context context, long threadId) {
        HashSet<String> recipients = new HashSet<String>();
        String recipientIds;
        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider" + "/conversations/" + threadId + "/recipients");

        ContentValues idValue = queryValues(context.getContentResolver(), uri, null, new String[]{"recipient_ids"});
        if (idValue != null && idValue.size() > 0) {
            recipientIds = idValue.getAsString("recipient_ids");
            // For recipient_ids "3 4" this yields ids 3 and 4, each looked up through
            // canonical-address/<id>.
            String[] ids = recipientIds.split(" ");
            if (ids != null && ids.length > 0) {
                for (String id : ids) {
                    String canonicalAddress = getCanonicalAddress(context, id);
                    if (!TextUtils.isEmpty(canonicalAddress)) {
                        recipients.add(canonicalAddress);
                    }
                }
            }
        }
        return recipients;
    }

    /**
     * Returns the address column of canonical-address/<id> in the source provider, or null when no
     * row exists.
     */
    public static String getCanonicalAddress(Context context, String id) {
        String result = null;
        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider" + "/canonical-address/" + id);
        ContentValues canonicalValue = queryValues(context.getContentResolver(), uri, null, new String[]{"address"});
        if (canonicalValue != null && canonicalValue.size() > 0) {
            result = canonicalValue.getAsString("address");
        }
        return result;
    }

    /**
     * Callers here treat a negative result as meaning there is no local pdu for that date.
     */
    public static long getLocalPduMsgIDWithDate(Context context, long date) {
        return MmsUtil.getLocalPduMsgIDWithDate(context, date);
    }

    /**
     * Callers here treat -1 as meaning there is no message or date to follow.
     */
    public static long getPduDateByMsgId(Context context, Uri uri, String msgId) {
        return MmsUtil.getPduDateByMsgId(context, uri, msgId);
    }

    /**
     * Collects the ids of parts whose mid, ct and cl match through SQL equality, whereas
     * findPartId compares ignoring case in Java. For date 42, ct image/jpeg and cl a.jpg the
     * selection is mid = 42 AND ct = 'image/jpeg' AND cl = 'a.jpg'. A null argument becomes the
     * text null through String.valueOf.
     */
    public static Set<Long> queryPartIds(ContentResolver resolver, Uri uri, long date,
            String contentType, String contentLocation) {
        Set<Long> idSet = new HashSet<Long>();
        String[] projection = new String[] { "_id" };

        String selection = "mid" + " = " + date + " AND " + "ct" + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(contentType))
                + " AND " + "cl" + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(contentLocation));
        Cursor cursor = resolver.query(uri, projection, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                idSet.add(cursor.getLong(cursor.getColumnIndex("_id")));
            } while (cursor.moveToNext());
        }
        IOUtils.closeQuietly(cursor);
        return idSet;
    }

    /**
     * Reads mid, ct and cl of one row. The id goes into the selection unquoted, so id 9 gives _id
     * = 9.
     */
    public static ContentValues queryRowById(ContentResolver resolver, Uri uri, String id) {
        String[] projection = new String[] {"mid", "ct", "cl"};
        String selection = "_id" + " = " + id;
        return queryValues(resolver, uri, selection, projection);
    }

    public static ContentValues queryValues(ContentResolver resolver, Uri uri, String selection, String[] projection) {
        return queryValuesOrdered(resolver, uri, selection, projection, null);
    }

    /**
     * Returns the first row as strings keyed by the projection names, or an empty ContentValues
     * when the cursor is null or has no rows. Each column is read with getString in projection
     * order, so a NULL column is still put, with value null. projection must be non-null because
     * its length drives the loop.
     */
    public static ContentValues queryValuesOrdered(ContentResolver resolver, Uri uri, String selection, String[] projection, String sortOrder) {
        Cursor c = resolver.query(uri, projection, selection, null, sortOrder);
        ContentValues result = new ContentValues();
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    for (int i = 0; i < projection.length; i++) {
                        String column = projection[i];
                        result.put(column, c.getString(i));
                    }
                }
            } finally {
                IOUtils.closeQuietly(c);
            }
        }
        return result;
    }

    public static Uri buildUri(String authority, String table, List<String> segments) {
        Uri.Builder builder = Uri.parse("content://").buildUpon().authority(authority);
        if (!TextUtils.isEmpty(table)) {
            builder = builder.appendPath(table);
        }
        if (segments != null) {
            for (String segment : segments) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }

    /**
     * Streams the content at uri into originalUri in 8 KB chunks. The output is opened before the
     * input. Failures are only logged, and both streams are closed in finally whether or not the
     * copy finished.
     */
    public static void copyFile(ContentResolver resolver, Uri uri, Uri originalUri) {
        InputStream input = null;
        OutputStream output = null;
        byte[] buff = new byte[1024 * 8];
        try {
            output = resolver.openOutputStream(originalUri);
            input = resolver.openInputStream(uri);
            int len = 0;
            while ((len = input.read(buff)) != -1) {
                output.write(buff, 0, len);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "copyFileToLocalDB FileNotFoundException and uri : " + uri + " and original uri : " + originalUri);
        } catch (Exception e) {
            Log.e(TAG, "copyFileToLocalDB IOException and uri : " + uri + " and original uri : " + originalUri);
        } finally {
            IOUtils.closeQuietly(output);
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Returns a copy of the values with the cid, cl and _data fields re-encoded
     * through EncodedStringValue.
     */
    public static ContentValues encodeStringFields(ContentValues values) {
        // Copies the values first, so the caller's object stays unchanged and only the three
        // listed keys are rewritten in the copy.
        ContentValues result = new ContentValues(values);
        if(values.containsKey("cid"))
            result.put("cid", encodeField(values, "cid"));

        if(values.containsKey("cl"))
            result.put("cl", encodeField(values, "cl"));

        if(values.containsKey("_data"))
            result.put("_data", encodeField(values, "_data"));
        return result;
    }

    /**
     * Round-trips the string through PduPersister.getBytes and EncodedStringValue.getString, so
     * the stored text is whatever that pair produces.
     */
    private static String encodeField(ContentValues values, String key) {
        String origString = values.getAsString(key);
        EncodedStringValue encodedField = new EncodedStringValue(PduPersister.getBytes(origString));
        return encodedField.getString();
    }

    /**
     * Strip proprietary MI database schema and convert to Android standard
     */
    public static ContentValues convertToLocalPduValues(Context context, ContentValues miMmsValues,
            Set<String> recipients) {
        // Starts empty and copies only the listed columns, so any other source column is dropped.
        ContentValues values = new ContentValues();
        if(miMmsValues.containsKey("_count")){
            values.put("_count", miMmsValues.getAsInteger("_count"));
        }
        if (miMmsValues.containsKey("date")) {
            values.put("date", miMmsValues.getAsLong("date"));
        }
        // The source thread_id value is never copied. Its presence only triggers a lookup of the
        // thread for the recipients, and the column is left out when recipients is empty or the
        // lookup returns -1.
        if (miMmsValues.containsKey("thread_id")) {
            long threadId = -1;
            if (recipients != null && recipients.size() > 0) {
                threadId = getThreadId(context, recipients);
            }
            if (threadId > 0) {
                values.put("thread_id", threadId);
            }
        }

        if (miMmsValues.containsKey("date_sent")) {
            values.put("date_sent", miMmsValues.getAsInteger("date_sent"));
        }
        if (miMmsValues.containsKey("msg_box")) {
            values.put("msg_box", miMmsValues.getAsInteger("msg_box"));
        }
        if (miMmsValues.containsKey("m_id")) {
            values.put("m_id", miMmsValues.getAsString("m_id"));
        }
        if (miMmsValues.containsKey("sub")) {
            // sub goes through encodeSubject, which leaves text that fits Latin-1 unchanged.
            values.put("sub", encodeSubject(miMmsValues.getAsString("sub")));
        }
        if (miMmsValues.containsKey("sub_cs")) {
            values.put("sub_cs", miMmsValues.getAsInteger("sub_cs"));
        }
        if (miMmsValues.containsKey("ct_t")) {
            values.put("ct_t", miMmsValues.getAsString("ct_t"));
        }
        if (miMmsValues.containsKey("ct_l")) {
            values.put("ct_l", miMmsValues.getAsString("ct_l"));
        }
        if (miMmsValues.containsKey("exp")) {
            values.put("exp", miMmsValues.getAsInteger("exp"));
        }
        if (miMmsValues.containsKey("m_cls")) {
            values.put("m_cls", miMmsValues.getAsString("m_cls"));
        }
        if (miMmsValues.containsKey("m_type")) {
            values.put("m_type", miMmsValues.getAsInteger("m_type"));
        }
        if (miMmsValues.containsKey("v")) {
            values.put("v", miMmsValues.getAsInteger("v"));
        }
        if (miMmsValues.containsKey("m_size")) {
            values.put("m_size", miMmsValues.getAsInteger("m_size"));
        }
        if (miMmsValues.containsKey("pri")) {
            values.put("pri", miMmsValues.getAsInteger("pri"));
        }
        if (miMmsValues.containsKey("rr")) {
            values.put("rr", miMmsValues.getAsInteger("rr"));
        }
        if (miMmsValues.containsKey("rpt_a")) {
            values.put("rpt_a", miMmsValues.getAsInteger("rpt_a"));
        }
        if (miMmsValues.containsKey("resp_st")) {
            values.put("resp_st", miMmsValues.getAsInteger("resp_st"));
        }
        if (miMmsValues.containsKey("st")) {
            values.put("st", miMmsValues.getAsInteger("st"));
        }
        if (miMmsValues.containsKey("tr_id")) {
            values.put("tr_id", miMmsValues.getAsString("tr_id"));
        }
        if (miMmsValues.containsKey("retr_st")) {
            values.put("retr_st", miMmsValues.getAsInteger("retr_st"));
        }
        if (miMmsValues.containsKey("retr_txt")) {
            values.put("retr_txt", miMmsValues.getAsString("retr_txt"));
        }
        if (miMmsValues.containsKey("retr_txt_cs")) {
            values.put("retr_txt_cs", miMmsValues.getAsInteger("retr_txt_cs"));
        }
        if (miMmsValues.containsKey("read_status")) {
            values.put("read_status", miMmsValues.getAsInteger("read_status"));
        }
        if (miMmsValues.containsKey("ct_cls")) {
            values.put("ct_cls", miMmsValues.getAsInteger("ct_cls"));
        }
        if (miMmsValues.containsKey("resp_txt")) {
            values.put("resp_txt", miMmsValues.getAsString("resp_txt"));
        }
        if (miMmsValues.containsKey("d_tm")) {
            values.put("d_tm", miMmsValues.getAsLong("d_tm"));
        }
        if (miMmsValues.containsKey("d_rpt")) {
            values.put("d_rpt", miMmsValues.getAsInteger("d_rpt"));
        }
        if (miMmsValues.containsKey("locked")) {
            values.put("locked", miMmsValues.getAsInteger("locked"));
        }
        // sim_id is mapped only when dual SIM is supported. The source id is translated by
        // getLocalSmsSimIdByMiuiSimId and written under the slot column name that MiuiSmsManager
        // reports.
        if (miMmsValues.containsKey("sim_id")) {
            if (MsimUtils.supportDualSimCards()) {
                int simId = miMmsValues.getAsInteger("sim_id");
                int localMmsSimId = MsimMiuiUtils.getInstance().getLocalSmsSimIdByMiuiSimId(context, simId);
                // In this model branch the slot column is set to 0 and the translated id goes into
                // network_type instead.
                if(BuildModelUtil.isCoolPad()) {
                    values.put(MiuiSmsManager.getInstance(context).getMmsSimSlotKey(), 0);
                    values.put("network_type", localMmsSimId);
                } else {
                    values.put(MiuiSmsManager.getInstance(context).getMmsSimSlotKey(), localMmsSimId);
                }
            }
        }
        // read and seen are set without any condition, so every converted row is marked read and
        // seen whatever the source values say.
        values.put("read", 1);
        values.put("seen", 1);
        return values;
    }

    /**
     * Text that fits ISO-8859-1 is returned as is; other text goes through EncodedStringValue.
     * decodeSubject applies the same check in reverse.
     */
    public static String encodeSubject(String subject) {
        String result = subject;
        if (!canEncodeInLatin1(subject)) {
            EncodedStringValue subjectEsv = new EncodedStringValue(PduPersister.getBytes(subject));
            result = subjectEsv.getString();
        }
        return result;
    }

    /**
     * Reverses encodeSubject for text outside Latin-1 by converting the EncodedStringValue text
     * bytes with PduPersister.toIsoString. Latin-1 text is returned unchanged.
     */
    public static String decodeSubject(String encodedSubject) {
        String decoded = encodedSubject;
        if (!canEncodeInLatin1(encodedSubject)) {
            decoded = PduPersister.toIsoString(new EncodedStringValue(encodedSubject).getTextString());
        }
        return decoded;
    }

    // check if string can be encoded in latin1
    private static boolean canEncodeInLatin1(String subject) {
        // A new encoder is made on each call, since a CharsetEncoder object is not thread-safe.
        CharsetEncoder isoEncoder = Charset.forName("ISO-8859-1").newEncoder();
        return isoEncoder.canEncode(subject);
    }

    public static boolean hasRow(Context context, String authority, String id) {
        // check id = selection
        boolean result = false;
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://").buildUpon().authority(authority).appendPath(id).build();
        String selection = "_id" + " = " + id;

        Cursor cursor = resolver.query(uri, new String[] {"_id"}, selection, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        IOUtils.closeQuietly(cursor);
        return result;
    }

    /**
     * Deletes the parts of the local pdu that the source message id maps to, keeping those that
     * match the source part ids listed in selection. Each kept source id is resolved through its
     * ct and cl to a local part id, giving a selection like (_id!='31' AND _id!='32'). A source
     * part with no local match adds _id!='-1', which keeps no extra row.
     */
    public static void deletePartsExcept(Context context, Uri uri, String selection) {
        ContentResolver resolver = context.getContentResolver();
        String id = uri.getPathSegments().get(0);
        if (!TextUtils.isEmpty(id)) {
            long localId = getToBeUpdatedPduMsgId(context, String.valueOf(id));
            if (localId > -1) {
                Set<String> partIdSet = parsePartIdSet(selection);
                StringBuilder sb = new StringBuilder();
                sb.append('(');
                for (String updateId : partIdSet) {
                    ContentValues partValues = queryRowById(resolver, Uri.parse("content://com.xiaomi.mms.providers.MmsProvider" + "/part"), updateId);
                    String ct = partValues.getAsString("ct");
                    String cl = partValues.getAsString("cl");
                    long oldId = findPartId(resolver, localId, ct, cl);
                    if (sb.length() > 1) {
                        sb.append(" AND ");
                    }
                    sb.append("_id").append("!=");
                    DatabaseUtils.appendEscapedSQLString(sb, String.valueOf(oldId));
                }
                sb.append(')');
                try {
                    // With no parsed ids the builder holds only (), so null is sent and every part
                    // of that local message is deleted.
                    resolver.delete(Uri.parse("content://mms/" + localId + "/part"),
                            sb.length() > 2 ? sb.toString() : null, null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Extracts ids from a selection shaped like the one deletePartsExcept builds. For (_id!='5'
     * AND _id!='7'), dropping " AND " gives (_id!='5'_id!='7'), trimming the outer characters
     * gives _id!='5'_id!='7', splitting on _id!= gives "", '5' and '7', and removing the quotes
     * leaves {5, 7}. A null or empty selection gives an empty set.
     */
    private static Set<String> parsePartIdSet(String selection) {
        Set<String> idSet = new HashSet<String>();
        if (!TextUtils.isEmpty(selection)) {
            selection = selection.replaceAll(" AND ", "");
            selection = selection.substring(1, selection.length() - 1);
            String[] ids = selection.split("_id!=");
            for (int i = 0; i < ids.length; i++) {
                if (!TextUtils.isEmpty(ids[i])) {
                    idSet.add(ids[i].replace("'", ""));
                }
            }
        }
        return idSet;
    }
}
