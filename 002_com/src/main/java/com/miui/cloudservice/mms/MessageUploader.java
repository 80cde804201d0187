/*
 * Uploads locally changed SMS rows to a cloud endpoint in rounds and writes the server's answers
 * back into the same rows. uploadDirtyMessages first moves rows from sync_state 0 to 1. Each round
 * it reads up to ten state-1 rows and hands them to buildDirtyMessagesJson, which uses
 * isUploadable and buildMessageRequest to build request objects and batches local state changes
 * for the rest. The array is posted through MmsSyncHelper, and handleUploadResponse writes each
 * reply item back with toContentValues, relying on reply order matching the uploadedIds list.
 * Every per-row write is guarded by sync_state=1, so a row whose state changed in between is left
 * alone.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import ixtavex.android.a.q;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import normerio.miui.net.ExtendedAuthToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageUploader {
    /**
     * Rows are read by fixed index into this projection (0 _id, 4 type, 11 deleted, 14 mx_status,
     * 15 timed, 16 account, 17 block_type, and so on), so reordering or inserting a column
     * silently shifts what isUploadable, buildDirtyMessagesJson and buildMessageRequest read.
     */
    private static final String[] MESSAGE_COLUMNS = {
            "_id",
            "source",
            "bind_id",
            "marker",
            "type",
            "date",
            "date_sent",
            "body",
            "status",
            "address",
            "thread_id",
            "deleted",
            "read",
            "locked",
            "mx_status",
            "timed",
            "account",
            "block_type",
    };
    /**
     * Bind id sent for rows whose own source is empty or whose bind_id is zero or negative.
     */
    private final long defaultBindId;
    private final Account mAccount;
    private final ContentResolver mResolver;
    /**
     * Shared counters: IO and parse failures, updates, deletes and skipped entries are added here
     * across all methods.
     */
    private final SyncResult syncResult;
    private final ExtendedAuthToken authInfo;

    /**
     * Row ids that already got reply code 32004 from this instance; a second 32004 for the same id
     * marks the row as error (3) instead of resetting it again. The set lives as long as the
     * uploader, so the reset row (back in state 0) is retried on a later uploadDirtyMessages call
     * on this same object.
     */
    private final HashSet<Long> invalidBindIdMessages = new HashSet<Long>();

    public MessageUploader(ContentResolver resolver, long bindId, Account account,
            ExtendedAuthToken authInfo, SyncResult syncResult) {
        super();
        this.mResolver = resolver;
        this.defaultBindId = bindId;
        this.mAccount = account;
        this.authInfo = authInfo;
        this.syncResult = syncResult;
    }

    /**
     * Returns true only when a round's query finds no rows; a null cursor, a failed local batch,
     * an empty or unparsable server reply, a failed response handler, or a thread interrupt all
     * return false.
     */
    public boolean uploadDirtyMessages() {
        MmsLog.logVerbose("Start uploading...");
        {
            // move messages with sync_state 0 into the upload state 1
            ContentValues cv = new ContentValues(1);
            cv.put("sync_state", 1);
            // Only state-0 rows move here; rows already left in state 1 from an earlier run are
            // picked up by the query as well.
            mResolver.update(MmsSyncUris.SMS_SYNC_URI, cv, "sync_state=0", null);
        }
        // The interrupt flag is checked once per round, so a round already in progress finishes
        // its upload and write-back first.
        while (!Thread.currentThread().isInterrupted()) {
            final ArrayList<Long> uploadedIds = new ArrayList<Long>();
            // The LIMIT rides in the sort order string and matches the ten-entry cap in
            // buildDirtyMessagesJson, so rows are sent newest first in chunks of at most ten.
            final Cursor dirtyMessagesCursor = mResolver.query(
                    MmsSyncUris.SMS_SYNC_URI,
                    MESSAGE_COLUMNS,
                    "sync_state=1 AND (block_type IS NULL OR block_type<=1)",
                    null,
                    "date DESC LIMIT 10");
            // A missing cursor counts as an IO exception in the sync stats.
            if (dirtyMessagesCursor == null) {
                MmsLog.logError("Failed to access dirty messages info in database");
                syncResult.stats.numIoExceptions++;
                return false;
            }
            final String dataString;
            try {
                MmsLog.logVerbose("Got " + dirtyMessagesCursor.getCount()
                        + " dirty messages from database");
                if (dirtyMessagesCursor.getCount() == 0) {
                    MmsLog.logVerbose("No more dirty messages. Normal exit.");
                    return true;
                }

                MmsLog.logVerbose("Making json data for dirty messages...");
                final JSONArray data = buildDirtyMessagesJson(dirtyMessagesCursor,
                        uploadedIds);
                dataString = data != null ? data.toString() : null;
            } finally {
                // Closing in finally also covers the early return when the cursor is empty.
                dirtyMessagesCursor.close();
            }

            // A null array means the local batch in buildDirtyMessagesJson failed.
            if (dataString == null) {
                MmsLog.logError("null data string");
                return false;
            }
            // Every fetched row was handled locally or skipped, so nothing is sent and the next
            // round fetches older rows.
            if (dataString.equals("[]")) {
                MmsLog.logVerbose("No uploadable items.");
                continue;
            }
            // uploadedIds was filled in the same order as the array, which handleUploadResponse
            // needs to pair reply items with rows.
            final String jsonString = MmsSyncHelper.uploadDirtyMessages(mAccount, authInfo,
                    syncResult, dataString);
            if (TextUtils.isEmpty(jsonString)) {
                MmsLog.logWarning("No response from server. Bail.");
                return false;
            }
            JSONObject jsonObject;
            MmsLog.logVerbose("Parsing server update for uploaded messages...");
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return false;
            }
            if (!handleUploadResponse(jsonObject, uploadedIds)) {
                return false;
            }
        }
        MmsLog.logWarning("Sync interrupted!");
        return false;
    }

    /**
     * Clears uploadedIds and fills it in step with the returned array, so position i in both
     * refers to the same row. Rows that are not sent get delete or state updates collected in ops
     * and applied in one batch before returning. Example: ten rows, three timed, one deleted but
     * not uploadable, six uploadable, gives six array entries and six ids, three rows set to state
     * 4 and one row deleted. Returns null if the batch fails, even though uploadedIds is already
     * filled.
     */
    public JSONArray buildDirtyMessagesJson(final Cursor dirtyMessagesCursor,
            final ArrayList<Long> uploadedIds) {
        int uploadCount = 0;
        // Rewinds so the walk starts at the first row whatever position the cursor was left at.
        dirtyMessagesCursor.moveToPosition(-1);
        final JSONArray jsonData = new JSONArray();
        uploadedIds.clear();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        while (dirtyMessagesCursor.moveToNext()) {
            // Only rows actually added to the array count toward the cap of ten.
            if (uploadCount >= 10) {
                break;
            }
            long id = dirtyMessagesCursor.getLong(0);
            int blockType = dirtyMessagesCursor.getInt(17);
            // Blocked rows get no operation at all and stay in state 1.
            if (blockType > 1) {
                continue;
            }
            if (isUploadable(dirtyMessagesCursor)) {
                final JSONObject requestString = buildMessageRequest(dirtyMessagesCursor);
                if (requestString != null) {
                    MmsLog.logVerbose("Uploadable message " + id + ". Mark as syncing.");
                    uploadedIds.add(dirtyMessagesCursor.getLong(0));
                    jsonData.put(requestString);
                    ++uploadCount;
                } else {
                    MmsLog.logError("Invalid message " + id + ". Mark as error.");
                    ops.add(ContentProviderOperation
                            .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                            .withValue("sync_state", 3)
                            .withSelection("sync_state=1 AND _id=" + id, null).build());
                }
            } else {
                boolean deleted = dirtyMessagesCursor.getInt(11) != 0;
                if (deleted) {
                    MmsLog.logVerbose("Unuploadable deleted message " + id
                            + ". Remove from database.");

                    ops.add(ContentProviderOperation
                            .newDelete(MmsSyncUris.SMS_SYNC_URI)
                            .withSelection("sync_state=1 AND _id=" + id, null).build());
                } else {
                    MmsLog.logVerbose("Unuploadable message " + id);
                    ops.add(ContentProviderOperation
                            .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                            .withValue("sync_state", 4)
                            .withSelection("sync_state=1 AND _id=" + id, null).build());
                }
            }
        }
        try {
            // Runs even when ops is empty, which happens when every row was uploadable or skipped
            // as blocked.
            mResolver.applyBatch(q.CONTENT_URI.getAuthority(), ops);
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return null;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            return null;
        }
        return jsonData;
    }

    /**
     * Rejects timed rows, mx_status 1, 16 or 196609, rows owned by another account, and types
     * other than 1, 2 and 5. A null account column is accepted; for example a row with account
     * null, mx_status 0 and type 2 passes.
     */
    private boolean isUploadable(Cursor c) {
        boolean timed = c.getLong(15) != 0;
        if (timed) {
            return false;
        }
        int mxStatus = c.getInt(14);
        switch (mxStatus) {
        case 1:
        case 16:
        case 196609:
            return false;
        }
        String account = c.getString(16);
        if (account != null && !account.equals(mAccount.name)) {
            return false;
        }
        final int type = c.getInt(4);
        if (type != 1 && type != 5 && type != 2) {
            return false;
        }
        return true;
    }

    /**
     * A deleted row that already has a server source becomes a delete request with empty params.
     * Any other row becomes a full request whose content is mapped from type, status and
     * mx_status: mx_status 0 with type 1 gives transport 0, folder 0, status 0; type 2 gives
     * folder 1 with status 2 when the status column is 0, else 0; type 5 gives folder 1, status 1.
     * mx_status 17, 256 and 65537 give transport 1 with folder/status 1/2, 1/3 and 0/0. Any other
     * combination returns null.
     */
    public JSONObject buildMessageRequest(Cursor cursor) {
        boolean deleted = cursor.getInt(11) > 0;
        final String path;
        JSONObject params = new JSONObject();
        try {
            final String source = cursor.getString(1);
            if (deleted && source != null) {
                path = String.format("/mic/sms/v2/user/%s/full/%s/delete", mAccount.name, source);
            } else {
                long bindId = cursor.getLong(2);
                String id = source;
                // Without a usable source and a positive bind id, no id is sent and defaultBindId
                // replaces the row's bind id.
                if (TextUtils.isEmpty(source) || bindId <= 0) {
                    id = null;
                    bindId = defaultBindId;
                }

                final int type = cursor.getInt(4);
                final int mxStatus = cursor.getInt(14);
                final int statusCol = cursor.getInt(8);
                int transport = -1;
                long folder = -1;
                int status = -1;
                switch (mxStatus) {
                case 0: // not mx message
                    transport = 0;
                    switch (type) {
                    case 1:
                        folder = 0;
                        status = 0;
                        break;
                    case 2:
                        folder = 1;
                        if (statusCol == 0)
                            status = 2;
                        else
                            status = 0;
                        break;
                    case 5:
                        folder = 1;
                        status = 1;
                        break;
                    }
                    break;
                case 17:
                    transport = 1;
                    folder = 1;
                    status = 2;
                    break;
                case 256:
                    transport = 1;
                    folder = 1;
                    status = 3;
                    break;
                case 65537:
                    transport = 1;
                    folder = 0;
                    status = 0;
                    break;
                }
                // Any field still at -1 means the combination was not recognized; the null makes
                // the caller mark the row as error.
                if (transport == -1 || folder == -1 || status == -1) {
                    MmsLog.logWarning("Cannot identify message type");
                    return null;
                }
                long marker = cursor.getLong(3);
                long localTime = cursor.getLong(5);
                long serverTime = cursor.getLong(6);
                String content = cursor.getString(7);
                String address = cursor.getString(9);
                int read = cursor.getInt(12) > 0 ? 1 : 0;
                boolean locked = cursor.getInt(13) > 0;
                final long threadId = cursor.getLong(10);
                String recipients = address;
                // Recipients fall back to the row's own address when the thread id is not positive
                // or the thread lookup returns null.
                if (threadId > 0) {
                    // use all recipients of the thread when they can be read
                    final String addrStr = MmsSyncHelper
                            .getRecipientAddresses(mResolver, threadId, syncResult);
                    if (addrStr != null) {
                        recipients = addrStr;
                    }
                }

                JSONObject message = new JSONObject();
                if (id != null) {
                    message.put("id", id);
                }
                message.put("tag", marker);
                message.put("type", 0);
                message.put("bindId", bindId);
                message.put("folder", folder);
                message.put("status", status);
                message.put("localTime", localTime);
                message.put("serverTime", serverTime);
                message.put("subject", "");
                message.put("body", content);
                message.put("address", address);
                // The server field is the inverse of the local read flag, so read 1 sends unread
                // false.
                message.put("unread", !(read != 0));
                message.put("locked", locked);
                message.put("recipients", recipients);
                message.put("deleted", deleted);
                message.put("transport", transport);
                path = String.format("/mic/sms/v2/user/%s/full", mAccount.name, bindId);
                params.put("content", message);
            }
            JSONObject requestString = new JSONObject();
            requestString.put("path", path);
            if (params != null) {
                requestString.put("params", params);
            }
            return requestString;
        } catch (JSONException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
            return null;
        } catch (IOException e) {
            MmsLog.logException(e);
            syncResult.stats.numIoExceptions++;
            return null;
        }
    }

    /**
     * Pairs reply item i with uploadedIds.get(i), so the reply list must be in upload order and
     * not longer than uploadedIds. All row writes are collected and applied in one batch after the
     * loop; a JSON failure midway discards every collected write. A top-level result other than
     * "ok" or "error" returns true with nothing written.
     */
    public boolean handleUploadResponse(final JSONObject jsonObject,
            final ArrayList<Long> uploadedIds) {
        boolean success = true;
        try {
            String result = jsonObject.optString("result");
            MmsLog.logVerbose("result=" + result + " code=" + jsonObject.optInt("code")
                    + " description=" + jsonObject.optString("description"));
            if (result.equals("ok")) {
                final JSONArray msgInfos = jsonObject.getJSONObject("data").getJSONArray("list");
                int updateCount = 0;
                int deleteCount = 0;
                int ignoreCount = 0;
                MmsLog.logVerbose("Integrating " + msgInfos.length() + " messages...");
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                for (int i = 0; i < msgInfos.length(); i++) {
                    final long id = uploadedIds.get(i);
                    JSONObject msgInfo = msgInfos.getJSONObject(i);
                    String msgInfoResult = msgInfo.optString("result");
                    int code = msgInfo.optInt("code");
                    MmsLog.logVerbose("item id=" + id + " result=" + msgInfoResult + " code="
                            + code + " description=" + msgInfo.optString("description"));

                    // An "ok" item with an entry updates the row from the server copy; an "ok"
                    // item without one deletes the local row.
                    if (msgInfoResult.equals("ok")) {
                        if (msgInfo.getJSONObject("data").has("entry")) {
                            JSONObject jsonEntryInfo = msgInfo.getJSONObject("data").getJSONObject(
                                    "entry");
                            // toContentValues returns null for an entry it cannot map. The row is
                            // then marked as error (3) but still counted as updated.
                            ContentValues cv = toContentValues(mAccount, jsonEntryInfo);
                            if (cv != null) {
                                // do not touch recipients
                                cv.remove("addresses");
                                // Example: a reply entry with transport 0, status 2 and folder 1
                                // maps back to type 2, status 0 and mx_status 0, the same values
                                // buildMessageRequest started from.
                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                                        .withValues(cv)
                                        .withSelection("sync_state=1 AND _id=" + id, null).build());
                            } else {
                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                                        .withValue("sync_state", 3)
                                        .withSelection("sync_state=1 AND _id=" + id, null).build());
                            }
                            updateCount++;
                            syncResult.stats.numUpdates++;
                        } else {
                            ops.add(ContentProviderOperation
                                    .newDelete(MmsSyncUris.SMS_SYNC_URI)
                                    .withSelection("sync_state=1 AND _id=" + id, null).build());
                            syncResult.stats.numDeletes++;
                            deleteCount++;
                        }
                    } else if (msgInfoResult.equals("error")) {
                        // Every "error" item counts as skipped. Codes other than those below put
                        // the row back to state 0, so the next call sends it again.
                        ignoreCount++;
                        syncResult.stats.numSkippedEntries++;
                        switch (code) {
                        // First 32004 for a row clears bind_id, marker and source and returns it
                        // to state 0 so it goes out again without a server id; a repeat for the
                        // same id marks it as error instead.
                        case 32004:
                            ContentValues cv = new ContentValues();
                            if (invalidBindIdMessages.contains(id)) {
                                MmsLog.logError("Repeated invalid bind id!");
                                cv.put("sync_state", 3);
                            } else {
                                invalidBindIdMessages.add(id);
                                MmsLog.logWarning("Invalid bind id. Resetting bind id.");
                                cv.put("bind_id", 0);
                                cv.put("marker", 0);
                                cv.put("sync_state", 0);
                                cv.put("source", (String) null);
                            }
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                                    .withValues(cv)
                                    .withSelection("sync_state=1 AND _id=" + id, null).build());
                            break;
                        // Codes 20014 and 10008 both put the row in error state 3.
                        case 20014:
                            MmsLog.logWarning("Parameter error. Setting error flag.");
                            ContentValues cv_20014 = new ContentValues();
                            cv_20014.put("sync_state", 3);
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                                    .withValues(cv_20014)
                                    .withSelection("sync_state=1 AND _id=" + id, null).build());
                            break;
                        case 10008:
                            MmsLog.logWarning("Parameter error. Setting error flag.");
                            ContentValues cv_10008 = new ContentValues();
                            cv_10008.put("sync_state", 3);
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                                    .withValues(cv_10008)
                                    .withSelection("sync_state=1 AND _id=" + id, null).build());
                            break;
                        default:
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.SMS_SYNC_URI)
                                    .withValue("sync_state", 0)
                                    .withSelection("sync_state=1 AND _id=" + id, null).build());
                            break;
                        }
                    }
                }
                // Applied only after every item is handled; an exception from the batch makes the
                // method return false.
                mResolver.applyBatch(q.CONTENT_URI.getAuthority(), ops);
                MmsLog.logVerbose(updateCount + " updated, " + deleteCount + " deleted and "
                        + ignoreCount + " skipped.");
            } else if (result.equals("error")) {
                MmsLog.logWarning(jsonObject.optString("reason"));
                success = false;
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
            success = false;
        } catch (RemoteException e) {
            MmsLog.logException(e);
            success = false;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            success = false;
        }
        return success;
    }

    /**
     * Always sets source, deleted, marker and account; a deleted entry gets only these. Otherwise
     * transport, status and folder are mapped back to type, status and mx_status, and an
     * unrecognized combination returns null. Example: transport 1, status 0, folder 0 gives type
     * 1, status -1, mx_status 65537.
     */
    public static ContentValues toContentValues(Account account, JSONObject info) {
        final ContentValues cv = new ContentValues();
        final String source = info.optString("id");
        final String marker = info.optString("tag");
        final boolean deleted = info.optBoolean("deleted");
        cv.put("source", source);
        cv.put("deleted", deleted);
        cv.put("marker", marker);
        cv.put("account", account.name);
        if (!deleted) {
            final long bindId = info.optLong("bindId");
            final int folder = info.optInt("folder", 0);
            final int status = info.optInt("status", 0);
            final long localTime = info.optLong("localTime");
            final long serverTime = info.optLong("serverTime");
            final String body = info.optString("body");
            final String queryAddress = info.optString("address");
            String recipients = info.optString("recipients");
            // An empty recipients field is logged and replaced by the address so the addresses
            // column is never left empty.
            if (TextUtils.isEmpty(recipients)) {
                MmsLog.logError("Found empty recipients field for message " + source + " to "
                        + miui.telephony.PhoneNumberUtils2.toLogString(queryAddress, 1));
                recipients = queryAddress;
            }
            // unread missing from the entry counts as false, so the row is stored as read.
            final int read = (!info.optBoolean("unread")) ? 1 : 0;
            final boolean locked = info.optBoolean("locked");
            final int transport = info.optInt("transport");

            cv.put("bind_id", bindId);

            int type = -1;
            int mxStatus = -1;
            int statusCol = -1;

            if (transport == 0) {
                // normal message
                switch (status) {
                case 0:
                    statusCol = -1;
                    switch (folder) {
                    case 0:
                        type = 1;
                        mxStatus = 0;
                        break;
                    case 1:
                        type = 2;
                        mxStatus = 0;
                        break;
                    default:
                        MmsLog.logWarning("Cannot identify folder=" + folder);
                        return null;
                    }
                    break;
                case 1:
                    if (folder != 1) {
                        MmsLog.logError("A failed message isn't in sent folder");
                        return null;
                    }
                    type = 5;
                    statusCol = 64;
                    mxStatus = 0;
                    break;
                // Unlike statuses 1 and 5, a wrong folder here is only logged and the entry is
                // still mapped as a sent message.
                case 2:
                    if (folder != 1) {
                        MmsLog.logError("A delivered message isn't in sent folder");
                    }
                    type = 2;
                    statusCol = 0;
                    mxStatus = 0;
                    break;
                case 5:
                    if (folder != 1) {
                        MmsLog.logWarning("sending messages should be in sent folder");
                        return null;
                    }
                    type = 6;
                    statusCol = 32;
                    mxStatus = 196609;
                    break;
                default:
                    MmsLog.logWarning("Cannot identify status=" + status
                            + " for a normal message");
                    return null;
                }
            } else {
                // mx message
                switch (status) {
                case 0:
                    statusCol = -1;
                    switch (folder) {
                    case 0:
                        type = 1;
                        mxStatus = 65537;
                        break;
                    case 1:
                        type = 2;
                        mxStatus = 16;
                        break;
                    default:
                        MmsLog.logWarning("Cannot identify folder=" + folder);
                        return null;
                    }
                    break;
                case 2:
                    if (folder != 1) {
                        MmsLog.logError("A delivered message isn't in sent folder");
                        return null;
                    }
                    type = 2;
                    statusCol = 0;
                    mxStatus = 17;
                    break;
                // Mx status 3 is accepted in any folder and always stored as type 2 with mx_status
                // 256.
                case 3:
                    statusCol = -1;
                    type = 2;
                    mxStatus = 256;
                    break;
                default:
                    MmsLog.logWarning("Cannot identify status=" + status
                            + " for a mx message");
                    return null;
                }
            }
            cv.put("type", type);
            cv.put("status", statusCol);
            cv.put("mx_status", mxStatus);
            cv.put("date", localTime);
            cv.put("date_sent", serverTime);
            cv.put("body", body);
            cv.put("address", queryAddress);
            cv.put("addresses", recipients);
            // Overwrites the deleted flag set above; this branch is only reached when deleted was
            // false.
            cv.put("deleted", 0);
            cv.put("read", read);
            cv.put("locked", locked ? 1 : 0);
        }
        return cv;
    }

    /**
     * Applies the list in one batch, adds a summary of the results to syncResult through
     * MmsSyncHelper, then empties the list so the caller can refill it; on an exception the list
     * is not cleared.
     */
    public void applyOperations(ArrayList<ContentProviderOperation> ops)
            throws OperationApplicationException, RemoteException {
        final ContentProviderResult[] batchResults = mResolver.applyBatch(
                q.CONTENT_URI.getAuthority(), ops);
        MmsLog.logVerbose("" + MmsSyncHelper.summarizeResults(batchResults, syncResult));
        ops.clear();
    }
}
