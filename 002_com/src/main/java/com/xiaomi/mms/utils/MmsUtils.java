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

import ixtavex.android.provider.Mms;

import common.util.IoUtils;
import common.util.MessageValueMapper;

import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.EncodedStringValue;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MmsUtils {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "MmsImportToLocalUtils";

    public static final Uri MMS_URI = Uri.parse("content://mms");
    public static final Uri INBOX_URI = Uri.parse("content://mms/inbox");
    public static final Uri SENT_URI = Uri.parse("content://mms/sent");
    public static final Uri DRAFTS_URI = Uri.parse("content://mms/drafts");
    public static final Uri OUTBOX_URI = Uri.parse("content://mms/outbox");
    public static final Uri THREAD_ID_URI = Uri.parse("content://mms-sms/threadID");
    /**
     * Nothing in this class sets it to true, so every logging branch guarded by DEBUG is skipped.
     */
    private static boolean DEBUG = false;

    /**
     * Joins the numbers with commas, or returns null if there are none.
     */
    /**
     * A selection on a phone number column that takes the number twice: equal as written, or the
     * same number in another format (e.g. with a country code).
     */
    public static String getPhoneNumberSelection(String column) {
        return "(" + column + " = ? OR PHONE_NUMBERS_EQUAL(" + column + ", ?))";
    }

    /**
     * The order follows the HashSet's iteration order, so {"123","456"} may join as "123,456" or
     * "456,123"; a null or empty set gives null.
     */
    public static String joinRecipients(HashSet<String> numbers) {
        if (numbers==null||numbers.size()==0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int address = 0;
        for (String number : numbers) {
            if (address != 0) {
                sb.append(",");
            }
            sb.append(number);
            address++;
        }
        return sb.toString();
    }

    /**
     * Wraps one recipient in a set so that it resolves to the same single-recipient thread that
     * getOrCreateThreadId returns.
     */
    public static long getOrCreateThreadIdForRecipient(Context context, String recipient) {
        Set<String> recipients = new HashSet<String>();
        recipients.add(recipient);
        return getOrCreateThreadId(context, recipients);
    }

    /**
     * This method is  used to retrieve threadid  from numbers.
     */
    public static long getOrCreateThreadId(Context context, Set<String> recipients) {

        // Each recipient becomes its own "recipient" query parameter, and email addresses are
        // first cut down to their addr-spec. The provider answers with one _id row, which is the
        // existing or newly created thread for exactly that recipient set.
        Uri.Builder uriBuilder = THREAD_ID_URI.buildUpon();
        for (String recipient : recipients) {
            if (Mms.isEmailAddress(recipient)) {
                recipient = Mms.extractAddrSpec(recipient);
            }
            uriBuilder.appendQueryParameter("recipient", recipient);
        }
        Uri uri = uriBuilder.build();
        Cursor cursor = SqliteWrapper.query(context, context.getContentResolver(),
                uri, new String[]{"_id"}, null, null, null);
        // Neither a null cursor nor an empty one yields an id, so both throw
        // IllegalArgumentException after the cursor is closed; callers get no -1 fallback here.
        if (cursor == null || !cursor.moveToFirst()) {
            IoUtils.closeCursor(cursor);
            Log.e(TAG, "getOrCreateLocalDBThreadId failed with uri " + uri.toString());
            throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
        }
        long threadId = cursor.getLong(0);
        IoUtils.closeCursor(cursor);
        return threadId;
    }


    // start: delete related operations
    public static void deleteMessages(Context context, Uri uri, String selection, String[] selectionArgs) {
        // By default the URI's last path segment is taken as the original id.
        String originalId = uri.getLastPathSegment();
        // With a "source=?" selection, the id is instead read from the first column of the first
        // row that the same query returns.
        if ("source=?".equalsIgnoreCase(selection)) {
            // query the local database with this original thread id.
            Cursor queryCursor = context.getContentResolver().query(uri, null, selection,selectionArgs,null);
            if (queryCursor != null && queryCursor.moveToFirst()) {
                originalId = queryCursor.getString(0);
            }
            if (queryCursor != null) { queryCursor.close(); }
        }
        // A non-empty id deletes one thread's copy; otherwise the ids are parsed out of the
        // selection text.
        if (!TextUtils.isEmpty(originalId)) {
            deleteMessage(context, uri, originalId, selection, selectionArgs);
        } else {
            deleteMessagesBySelection(context, uri, selection, selectionArgs);
        }
    }

    public static void deleteMessage(Context context, Uri uri, String originalId, String selection, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        long originalThreadId = getThreadIdForUri(context, Mms.CONTENT_URI, originalId);
        if (originalThreadId  > -1) {
            long localThreadId = resolveLocalThreadId(context, originalThreadId);
            if (localThreadId > -1) {
                Uri localUri = MMS_URI.buildUpon().appendPath(String.valueOf(localThreadId)).build();
                    // The caller's selection is reduced to "locked = 0" when it contains that
                    // clause, so locked rows are kept; otherwise it becomes null. The reduced
                    // selection has no placeholders, so selectionArgs is not passed on.
                    if (selection != null && selection.contains("locked = 0")) {
                        selection = "locked = 0";
                    } else {
                        selection = null;
                    }
                resolver.delete(localUri, selection, null);
            }
        }
    }

    /**
     * deleteMessagesBySelection to be used when don't know which thread to be deleted, use selection to do this action
     */

    public static void deleteMessagesBySelection(Context context,Uri uri, String selection, String[] selectionArgs) {
        // Each id found in the selection goes through deleteMessage with the same selection, so
        // the locked-row filter still applies per id.
        String[] ids = extractIdsFromSelection(selection);
        if (null != ids && ids.length > 0) {
            for (String id : ids) {
                deleteMessage(context, uri, id, selection, selectionArgs);
            }
        }
    }

    /**
     * Expects the selection to contain "_id" followed by a parenthesised list. For example, "_id
     * IN (3,5)" yields ["3","5"] and "_id IN (9)" yields ["9"]. Spaces are kept, so "(3, 5)"
     * yields "3" and " 5". An empty or null selection gives null.
     */
    private static String[] extractIdsFromSelection(String selection) {
        String[] nums = null;
        if (!TextUtils.isEmpty(selection)) {
            // parse of selection, we cat get all numbers
            String temp = selection.substring(selection.indexOf("_id"));
            String idList = temp.substring(temp.indexOf("(") + 1, temp.indexOf(")"));
            if (idList.contains(",")) {
                nums = idList.split(",");
            } else {
                nums = new String[]{idList};
            }
        }
        return nums;
    }

    /**
     * @param list (20,21,23,24)
     * @return [20,21,23,24]
     */
    public static String[] parseIdList(String list) {
        String[] nums = null;
        if (!TextUtils.isEmpty(list)) {
            int start = list.indexOf("(");
            int end = list.indexOf(")");
            String idList;
            // Without both parentheses, the text from the first "=" onward is split on commas
            // instead.
            if (start != -1 && end != -1) {
                idList = list.substring(start + 1, end);
            } else {
                idList = list.substring(list.indexOf("="));
            }
            nums = idList.split(",");
        }
        return nums;
    }

    /**
     * Each original id is mapped through its original thread to a local thread id, and ids that do
     * not resolve are dropped. For example, "(20,21)" with 20 mapping to local thread 7 and 21 not
     * resolving gives "_id in (7)". The result is null when no id resolves.
     */
    public static String buildIdSelection(Context context,String ids) {
        String[] idArray = parseIdList(ids);
        List<String> localThreadIds = new ArrayList<String>();
        for (String originalId :idArray ) {
            long originalThreadId = getThreadIdForUri(context, Mms.CONTENT_URI, originalId);
            if (originalThreadId  > -1) {
                long localThreadId = resolveLocalThreadId(context, originalThreadId);
                if (localThreadId > -1) {
                    localThreadIds.add(String.valueOf(localThreadId));
                }
            }
        }
        String selection = null;
        if (localThreadIds.size() > 0) {
            StringBuilder selectionBuilder = new StringBuilder("_id in ");
            selectionBuilder.append("(");
            for (int i = 0 ; i < localThreadIds.size() ;i++) {
                if (i != 0) {
                    selectionBuilder.append(",");
                }
                selectionBuilder.append(localThreadIds.get(i));
            }
            selectionBuilder.append(")");
            selection = selectionBuilder.toString();
        }
        return selection;
    }
    //end: delete operation

    /** start insert operation   */
    public static void insertAddress(Context context ,ContentValues values) {
                Uri uri = Uri.parse("content://mms");
                String id = values.getAsString("msg_id");
                Uri addressUri = uri.buildUpon().appendPath(id).appendPath("addr").build();
                Uri ret = context.getContentResolver().insert(addressUri, values);
                if (DEBUG) {
                    Log.v(TAG,"uri address: " + addressUri +
                        "  operation on original addr table :" + ret);
                }
    }

    /**
     * One ContentValues is reused and only "address" changes between inserts, so every row gets
     * the same msg_id, type and charset.
     */
    public static void insertAddresses(Context context , long localMidOrignal , int type, HashSet<String> address) {
        ContentValues values = new ContentValues();
        values.put("msg_id", localMidOrignal);
        values.put("type", type);
        values.put("charset", 106); // utf-8 of addr table
        for (String addr : address) {
            values.put("address", addr);
            insertAddress(context,values);
        }
    }

    private static Uri toMmsUri(Uri uri) {
        String authority = uri.getAuthority();
        String uriString = uri.toString().replace(authority, "mms");
        return Uri.parse(uriString);
    }

    /**
     * A thread id of zero or below gives null; markThreadRead relies on this when it has no
     * recipients and keeps -1.
     */
    public static Uri getConversationUri(long threadId) {
        if (threadId <= 0) {
            return null;
        }
        return ContentUris.withAppendedId(Uri.parse("content://mms-sms/conversations"),
                threadId);
    }

    public static ContentValues createReadValues() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        return values;
    }

    /**
     * Only rows still at read = 0 are updated to read = 1. When recipients is null or empty, no
     * thread is looked up and nothing is updated. getOrCreateThreadId may create a thread or throw
     * if none can be resolved.
     */
    public static void markThreadRead(Context context, Set<String> recipients) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = createReadValues();
        long threadId = -1;
        if (recipients!=null&&recipients.size()>0) {
            threadId = getOrCreateThreadId(context, recipients);
        }
        Uri uri = getConversationUri(threadId);
        if (uri != null) {
            int row = resolver.update(uri, values, "read = 0", null);
            if (DEBUG) {Log.d(TAG, "markOriginalThreadAsRead row :" + row); }
        }
    }

    /**
     * start insert message operation.
     */

    public static Uri insertMessage(Context context ,Uri uri , ContentValues values , Set<String> recipients) {
        // The values are filtered and marked read before the insert, and the insert goes to the
        // mms authority. The recipients' thread is marked read afterwards, so that the whole
        // conversation is read once the message is in.
        ContentResolver resolver = context.getContentResolver();
        ContentValues valuesClone = MmsUtils.buildMessageValues(context, values, recipients);
        Uri ret = resolver.insert(MmsUtils.toMmsUri(uri), valuesClone);
        markThreadRead(context, recipients);
        return ret;

    }

    /**
     * start update message operation.
     */

    public static void updateMessage(Context context, Uri uri, ContentValues values, String where, String[] selectionArgs, Set<String> recipient) {
        // Unlike insertMessage, the URI is used as given and not rewritten to the mms authority.
        ContentResolver resolver = context.getContentResolver();
        // recipient may be null.
        ContentValues valuesClone = buildMessageValues(context, values, recipient);
        if (valuesClone.size() > 0) {
            // a message in the outbox is stored in the sent box
            if (valuesClone.containsKey("msg_box") && valuesClone.getAsInteger("msg_box") == 4) {
                valuesClone.put("msg_box", 2);
            }
            resolver.update(uri, valuesClone, where, selectionArgs);
        }
    }
    /**
     * start part related operation
     * get ids and build part table
     */

    public static long getThreadId(Context context, String originalMmId) {
        // Delegates to MessageValueMapper.
        return MessageValueMapper.getThreadId(context,originalMmId);
    }

    /**
     * The cid, cl and _data values are re-encoded before the part is inserted under the mms
     * authority. The insert result is used only for debug logging.
     */
    public static void insertPart(Context context ,Uri uri, ContentValues parts) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues decodedPart = decodeValues(parts);
        Uri partUri = toMmsUri(uri);
        Uri result =  resolver.insert(partUri, decodedPart);
        if (DEBUG) {
            Log.v(TAG,"operating on original db: insert original part table result : " +(null == result ? "empty" : result.toString()) );
        }
    }

    // deletes the parts of a message that have neither data nor text
    public static boolean deleteEmptyParts(Context context, long id) {
        // Finds parts of message id that have neither _data nor text, then deletes them one at a
        // time by _id. It returns true whether or not any part was found.
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://mms").buildUpon().appendPath("part").build();
        String selection = "mid = " + String.valueOf(id) + " AND _data is NULL  AND text is NULL";
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, selection,null,null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                String value = cursor.getString(cursor.getColumnIndex("_id"));
                String[] args = new String[]{value };
                int row = resolver.delete(Uri.parse("content://mms").buildUpon().appendPath("part").build(),"_id= ? ", args);
                if (DEBUG) {Log.d(TAG, "delete null row and row number is: " + row);}
            } while (cursor.moveToNext());
        }
        IoUtils.closeCursor(cursor);
        return true;
    }

    /**
     * The incoming "mid" is an original message id. It is mapped through the original and local
     * thread ids, and the local thread id is written back as "mid" before the update. After the
     * update, parts left without data or text under that id are removed.
     */
    public static void updatePartByMid(Context context, Uri oldPart, ContentValues parts, String where, String[] selectionArgs) {
        ContentResolver resolver = context.getContentResolver();
        // the value of cid ,cl ,_data is not raw string, may be a kind of new String(String.getBytes())
        ContentValues decodedPart = decodeValues(parts);
        String originalId = decodedPart.getAsString("mid");
        long originalThreadId = getThreadIdForUri(context, Mms.CONTENT_URI, originalId);
        if (originalThreadId  > -1) {
            long localThreadId = resolveLocalThreadId(context, originalThreadId);
            if (localThreadId > -1) {
                Uri newPart = toMmsUri(oldPart);
                if (decodedPart.containsKey("mid")){
                    decodedPart.remove("mid");
                }
                decodedPart.put("mid", localThreadId);
                resolver.update(newPart, decodedPart, where, selectionArgs);
                deleteEmptyParts(context, localThreadId);
            }
        }
    }

    public static void updatePartById(Context context, Uri oldUri, ContentValues values,
                                      String where, String[] selectionArgs, long originalId,
                                      String ct, String cl) {
        ContentResolver resolver = context.getContentResolver();
        // the value of cid ,cl ,_data is not raw string, may be a kind of new String(String.getBytes())
        ContentValues decodedPart = decodeValues(values);
        assert (decodedPart.size()==1&&decodedPart.containsKey("_id"));
        if (originalId > -1) {
            long partId = findPartId(resolver, originalId, ct, TextUtils.isEmpty(cl)&&values.containsKey("cl") ?
                            values.getAsString("cl") : cl);
            if (partId > -1) {
                Uri partUri = Uri.parse("content://mms").buildUpon().appendPath("part")
                        .appendPath(String.valueOf(partId)).build();
                int row = resolver.update(partUri, decodedPart, "_id = " + partId, selectionArgs);
                if (DEBUG) { Log.d(TAG, row > 0 ?"update original Part table with part id successed":"update original Part table with part id failed");}
            }
        }
    }

    /**
     * Returns the _id of the first part under mId whose ct and cl both match, ignoring case. Rows
     * with an empty ct or cl never match, and -1 means no match.
     */
    public static long findPartId(ContentResolver resolver, long mId, String ct, String cl) {
        Uri partUri = Uri.parse("content://mms/part");
        String queryMid = "mid = " + mId;
        Cursor cursor = resolver.query(partUri, new String[]{"_id", "ct", "cl"}, queryMid, null, null);
        long partId = -1;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                //check whether row is right .
                String type = cursor.getString(1);
                String name = cursor.getString(2);
                if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase(ct)
                    && !TextUtils.isEmpty(name) && name.equalsIgnoreCase(cl)) {
                    partId = cursor.getLong(0);
                    break;
                }

            } while (cursor.moveToNext());
        }
        IoUtils.closeCursor(cursor);
        return partId;
    }

    public static Uri findPartUri(ContentResolver resolver, String partId) {
        Uri originalUri = buildUri("com.xiaomi.mms.providers.MmsProvider", "part", null);
        ContentValues values = MmsUtils.queryRowByMid(resolver, originalUri, partId);
        if (values.size() > 0 && values.containsKey("mid")) {
            long originalMid = values.getAsLong("mid");
            String ct = values.getAsString("ct");
            String cl = values.getAsString("cl");
            if (originalMid > -1 && values.containsKey("ct")) {
                long localPartId = MmsUtils.findPartIdByMid(resolver, buildUri("mms", "part", null),
                        originalMid, ct, cl);
                if (localPartId > -1) {
                    List<String> segments = new ArrayList<String>();
                    segments.add(String.valueOf(localPartId));
                    return buildUri("mms", "part", segments);
                }
            }
        }
        return null;
    }

    /**
     * True only when the data_from_key query parameter is "1".
     */
    public static boolean isDataFromKey(Uri uri) {
        String key = uri.getQueryParameter("data_from_key");
        return !TextUtils.isEmpty(key) && key.equalsIgnoreCase("1");
    }

    // Get the recipients for the given thread
    public static HashSet<String> getRecipientsForThread(Context context,long threadId) {
        // recipient_ids is a space-separated list of canonical address ids, for example "3 7", and
        // each id is resolved to an address. Ids without an address are skipped, and an unknown
        // thread gives an empty set, not null.
        HashSet<String> recipients = new HashSet<String>();
        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/conversations/" + threadId + "/recipients");
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = queryValues(resolver, uri, null, new String[]{"recipient_ids"});
        if (values != null && values.size() > 0) {
            String ids = values.getAsString("recipient_ids");
            String[] idArray = ids.split(" ");
            if (idArray != null && idArray.length > 0) {
                for (String id : idArray) {
                    String address = getAddressForCanonicalId(context, id);
                    if (!TextUtils.isEmpty(address)) {
                        recipients.add(address);
                    }
                }
            }
        }
        return recipients;
    }

    /**
     * Returns null when the canonical-address row has no match.
     */
    public static String getAddressForCanonicalId(Context context,String cannonicalId) {
        Uri uri = Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/canonical-address/" + cannonicalId);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = queryValues(resolver, uri, null, new String[]{"address"});
        if (values != null && values.size() > 0) {
            return values.getAsString("address");
        }
        return null;
    }

    /**
     * Delegates to MessageValueMapper; callers treat negative results as "no local thread".
     */
    public static long resolveLocalThreadId(Context context, long originalThreadId) {
        return MessageValueMapper.resolveLocalThreadId(context,originalThreadId);
    }

    /**
     * Delegates to MessageValueMapper; callers treat negative results as "no original thread".
     */
    public static long getThreadIdForUri(Context context,Uri uri, String originalId) {
        return MessageValueMapper.getThreadIdForUri(context,uri,originalId);
    }


    /**
     * A null ct or cl becomes IS NULL, and other values are quoted with sqlEscapeString. For
     * example, mid 12, ct "image/jpeg" and cl null give "mid = 12 AND ct = 'image/jpeg' AND cl IS
     * NULL". It returns -1 when nothing matches.
     */
    public static long findPartIdByMid(ContentResolver resolver, Uri uri, long mid, String ct, String cl) {
        ContentValues values = queryValues(resolver, uri, "mid = " + mid
                + " AND ct " + (ct == null ? "IS NULL" : "= " + DatabaseUtils.sqlEscapeString(ct))
                + " AND cl " + (cl == null ? "IS NULL" : "= " + DatabaseUtils.sqlEscapeString(cl)), new String[]{"_id"});
        return (values != null && values.size() > 0 && values.containsKey("_id"))? values.getAsLong("_id") : -1;
    }

    /**
     * Selects by the row's _id, not by mid, and returns that row's mid, ct and cl.
     */
    public static ContentValues queryRowByMid(ContentResolver resolver, Uri uri, String id) {
        return queryValues(resolver, uri, "_id = " +id, new String[]{"mid", "ct", "cl"});
    }

    public static ContentValues queryValues(ContentResolver resolver, Uri uri, String selection, String[] projection) {
        return queryFirstRow(resolver, uri, selection, projection, null);
    }

    /**
     * Reads only the first row, taking each projection column as a string in projection order.
     * When no row matches, it returns an empty ContentValues rather than null, so callers check
     * size(). sortOrder is not passed to the query.
     */
    public static ContentValues queryFirstRow(ContentResolver resolver, Uri uri, String selection, String[] projection, String sortOrder){
        Cursor cursor = resolver.query(uri, projection, selection, null, null);
        ContentValues values = new ContentValues();
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < projection.length; i++) {
                values.put(projection[i], cursor.getString(i));
            }
        }
        IoUtils.closeCursor(cursor);
        return values;
    }

    public static Uri buildUri(String authority, String middle, List<String> segments) {
        Uri.Builder builder = Uri.parse("content://").buildUpon().authority(authority);
        if (!TextUtils.isEmpty(middle)) {
            builder = builder.appendPath(middle);
        }
        if (segments != null) {
            for (String segment : segments) {
                builder.appendPath(segment);
            }
        }
        return builder.build();
    }

    /**
     * Streams the source into the target in 8 KB chunks. The output is opened before the input,
     * and both streams are closed in finally. A missing file or an I/O error is logged, not
     * thrown, so the caller cannot tell whether the copy finished.
     */
    public static void copyFile(ContentResolver resolver,Uri originalUri, Uri localUri) {
        InputStream is = null;
        OutputStream os = null;
        byte[] buffer = new byte[8192];
        try {
            os = resolver.openOutputStream(localUri);
            is = resolver.openInputStream(originalUri);
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0 , len);
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG,"copyFileToLocalDB FileNotFoundException" + " and uri : "+
                    originalUri + " and original uri : " + localUri);
        } catch (IOException e) {
            Log.e(TAG,"copyFileToLocalDB IOException" + " and uri : "+
                    originalUri + " and original uri : " + localUri);
        } finally {
            IoUtils.closeOutputStream(os);
            IoUtils.closeInputStream(is);
        }

    }


    /**
     * Works on a copy, so the caller's values stay unchanged. Only cid, cl and _data are
     * re-encoded; all other keys are copied as they are.
     */
    public static ContentValues decodeValues(ContentValues parts) {
        ContentValues values = new ContentValues(parts) ;

        if (parts.containsKey("cid")) {
            values.put("cid", decodeField(parts, "cid"));
        }

        if (parts.containsKey("cl")) {
            values.put("cl", decodeField(parts, "cl"));
        }

        if (parts.containsKey("_data")) {
            values.put("_data", decodeField(parts, "_data"));
        }
        return values;
    }

    private static String decodeField(ContentValues parts, String key) {
        // Round-trips the value through PduPersister.getBytes and EncodedStringValue.
        String originalcid = parts.getAsString(key);
        EncodedStringValue bsc = new EncodedStringValue(PduPersister.getBytes(originalcid));
        return bsc.getString();
    }

    /**
     * Copies only the listed message columns, so any other key in the input is dropped. thread_id
     * is never copied: when the key is present and recipients are given, it is replaced by the
     * thread found or created for those recipients.
     */
    public static  ContentValues buildMessageValues(Context context, ContentValues messgages, Set<String >recipients) {
        ContentValues messageClone = new ContentValues();
        if (messgages.containsKey("_count")) {
            messageClone.put("_count", messgages.getAsInteger("_count"));
        }

        if (messgages.containsKey("date")) {
            messageClone.put("date", messgages.getAsLong("date"));
        }

        if (messgages.containsKey("thread_id")&& recipients!=null&&recipients.size()>0) {
            messageClone.put("thread_id", getOrCreateThreadId(context, recipients));
        }

        if (messgages.containsKey("date_sent")) {
            messageClone.put("date_sent", messgages.getAsInteger("date_sent"));
        }

        if (messgages.containsKey("msg_box")) {
            messageClone.put("msg_box", messgages.getAsInteger("msg_box"));
        }

        if (messgages.containsKey("m_id")) {
            messageClone.put("m_id", messgages.getAsString("m_id"));
        }

        // The subject gets the same getBytes and EncodedStringValue round trip that decodeField
        // applies to part fields.
        if (messgages.containsKey("sub")) {
            String subject = messgages.getAsString("sub");
            EncodedStringValue bs = new EncodedStringValue(PduPersister.getBytes(subject));
            messageClone.put("sub", bs.getString());
        }

        if (messgages.containsKey("sub_cs")) {
            messageClone.put("sub_cs", messgages.getAsInteger("sub_cs"));
        }

        if (messgages.containsKey("ct_t")) {
            messageClone.put("ct_t", messgages.getAsString("ct_t"));
        }

        if (messgages.containsKey("ct_l")) {
            messageClone.put("ct_l", messgages.getAsString("ct_l"));
        }

        if (messgages.containsKey("exp")) {
            messageClone.put("exp", messgages.getAsInteger("exp"));
        }

        if (messgages.containsKey("m_cls")) {
            messageClone.put("m_cls", messgages.getAsString("m_cls"));
        }

        if (messgages.containsKey("m_type")) {
            messageClone.put("m_type", messgages.getAsInteger("m_type"));
        }

        if (messgages.containsKey("v")) {
            messageClone.put("v", messgages.getAsInteger("v"));
        }

        if (messgages.containsKey("m_size")) {
            messageClone.put("m_size", messgages.getAsInteger("m_size"));
        }

        if (messgages.containsKey("pri")) {
            messageClone.put("pri", messgages.getAsInteger("pri"));
        }

        if (messgages.containsKey("rr")) {
            messageClone.put("rr", messgages.getAsInteger("rr"));
        }

        if (messgages.containsKey("rpt_a")) {
            messageClone.put("rpt_a", messgages.getAsInteger("rpt_a"));
        }

        if (messgages.containsKey("resp_st")) {
            messageClone.put("resp_st", messgages.getAsInteger("resp_st"));
        }

        if (messgages.containsKey("st")) {
            messageClone.put("st", messgages.getAsInteger("st"));
        }

        if (messgages.containsKey("tr_id")) {
            messageClone.put("tr_id", messgages.getAsString("tr_id"));
        }

        if (messgages.containsKey("retr_st")) {
            messageClone.put("retr_st", messgages.getAsInteger("retr_st"));
        }

        if (messgages.containsKey("retr_txt")) {
            messageClone.put("retr_txt", messgages.getAsString("retr_txt"));
        }
        if (messgages.containsKey("retr_txt_cs")) {
            messageClone.put("retr_txt_cs", messgages.getAsInteger("retr_txt_cs"));
        }

        if (messgages.containsKey("read_status")) {
            messageClone.put("read_status", messgages.getAsInteger("read_status"));
        }

        if (messgages.containsKey("ct_cls")) {
            messageClone.put("ct_cls", messgages.getAsInteger("ct_cls"));
        }

        if (messgages.containsKey("resp_txt")) {
            messageClone.put("resp_txt", messgages.getAsString("resp_txt"));
        }

        if (messgages.containsKey("d_tm")) {
            messageClone.put("d_tm", messgages.getAsLong("d_tm"));
        }

        if (messgages.containsKey("d_rpt")) {
            messageClone.put("d_rpt", messgages.getAsInteger("d_rpt"));
        }

        if (messgages.containsKey("locked")) {
            messageClone.put("locked", messgages.getAsInteger("locked"));
        }

        //after import ,mark it as read message
        messageClone.put("read",1);
        // read and seen are always set, so the result is never empty, and these values override
        // any read or seen in the input.
        messageClone.put("seen",1);

        return messageClone;
    }
}
