/*
 * Syncs locally stored multimedia messages with a cloud message service in both directions.
 * uploadDirtyMessages queues pending rows, reads them five at a time, and hands each page to
 * buildUploadJson and buildMessageRequest, which upload a message body through the rich-media
 * client when no usable file id is stored. It then posts the JSON array and passes the reply to
 * applyServerResponse, which writes results back using buildContentValues. downloadMissingFiles
 * walks rows flagged need_download, fetches each body by file id, and flushes the queued part
 * writes before markDownloaded clears the flag. Upload progress lives in the sync_state column,
 * and every per-row upload update is guarded by sync_state=1.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.EncodedStringValue;
import com.miui.cloudservice.util.NetworkUtils;
import com.xiaomi.mms.utils.MmsUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.MiCloudParameterError;
import normerio.miui.net.exception.MiCloudRichMediaServerException;
import miui.net.micloudrichmedia.ByteArrayUploadSource;
import normerio.miui.util.MiCloudMmsCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmsSyncTask {
    /**
     * Columns for the download query: index 0 is the row id and index 1 the file id, read by
     * position in downloadMissingFiles.
     */
    private static final String[] FILE_ID_PROJECTION;
    /**
     * Column order is relied on: buildUploadJson, isUploadable and buildMessageRequest read by
     * index (for example 12 deleted, 15 file_id, 16 mx_status, 17 timed, 20 block_type), so
     * inserting or reordering entries shifts every reader.
     */
    private static final String[] MESSAGE_PROJECTION;
    private final Account mAccount;
    /**
     * Auth token handed to MmsSyncHelper.uploadDirtyMessages for each page post.
     */
    private final ExtendedAuthToken cloudClient;
    /**
     * Bind id used by buildMessageRequest when a row has no source id or a bind_id of zero or
     * less.
     */
    private final long defaultBindId;
    /**
     * Holds -1 until loadErrType runs; otherwise it is the pending err_type of the last outbox row
     * checked (0 when it had no pending entry). isUploadable requires 10 or more.
     */
    private long errType;
    /**
     * Local row ids, not bind ids, that already got code 32004 during this task's lifetime. A
     * second 32004 for the same row marks it as an error instead of resetting it again.
     */
    private final HashSet<Long> invalidBindIds;
    /**
     * Created on first use by uploadMessageBody or downloadMessageFile and then reused by both.
     */
    private miui.net.micloudrichmedia.MiCloudRichMediaManager richMediaClient;
    // Set when a message body could not go up for a network or I/O error; read by buildUploadJson.
    private boolean bodyUploadFailed;
    private final ContentResolver mResolver;
    private final Context mContext;
    /**
     * Shared counters; each failure path bumps the matching stat so the caller can judge the sync
     * outcome.
     */
    private final SyncResult syncResult;
    /**
     * When set and Wi-Fi is down, uploads are limited to deletions and downloads stop.
     */
    private final boolean wifiOnly;

    static {
        MESSAGE_PROJECTION = new String[]{"_id", "source", "bind_id", "marker", "m_type", "date", "date_ms_part", "date_sent", "sub", "sub_cs", "st", "thread_id", "deleted", "read", "locked", "file_id", "mx_status", "timed", "account", "msg_box", "block_type"};
        FILE_ID_PROJECTION = new String[]{"_id", "file_id"};
    }

    /**
     * Only stores its arguments. No query or network call happens until one of the public methods
     * runs.
     */
    public MmsSyncTask(Context context, ContentResolver client, long bindId, Account account, ExtendedAuthToken cloudClient, SyncResult syncResult, boolean wifiOnly) {
        this.invalidBindIds = new HashSet();
        this.errType = -1;
        this.mContext = context;
        this.mResolver = client;
        this.defaultBindId = bindId;
        this.mAccount = account;
        this.cloudClient = cloudClient;
        this.syncResult = syncResult;
        this.wifiOnly = wifiOnly;
    }

    /**
     * Returns true only when a query finds no more dirty rows. It returns false when the query
     * cursor is null, when buildUploadJson returns null, when the server reply is empty or
     * unparseable, when applyServerResponse fails, or when the thread is interrupted.
     * MiCloudRichMediaServerException from a body upload propagates to the caller.
     */
    public boolean uploadDirtyMessages() throws MiCloudRichMediaServerException {
        MmsLog.logVerbose("Start uploading...");
        // Moves every row at sync_state 0 to 1 once, before the loop. The loop only reads rows at
        // 1, so a row set back to 0 during this pass waits for the next sync instead of being
        // picked up again here.
        ContentValues keySyncStateDirty = new ContentValues(1);
        keySyncStateDirty.put("sync_state", Integer.valueOf(1));
        this.mResolver.update(MmsSyncUris.MMS_URI, keySyncStateDirty, "sync_state=0", null);
        while (!Thread.currentThread().isInterrupted()) {
            ArrayList<Long> idList = new ArrayList();
            ArrayList<String> fileIdList = new ArrayList();
            // Only rows queued above and not blocked are read. block_type NULL is treated as
            // unblocked.
            String selection = "sync_state=1 AND (block_type IS NULL OR block_type<=1)";
            // Without Wi-Fi in wifi-only mode, only deletions of rows that already have a server
            // source id are sent. buildMessageRequest builds those without a body upload.
            if (this.wifiOnly && !NetworkUtils.isWifiConnected(this.mContext)) {
                MmsLog.logVerbose("Wifi-only check: upload delete only");
                selection = (selection + " AND ") + "deleted" + "=1" + " AND " + "source" + " IS NOT NULL";
            } else {
                MmsLog.logVerbose("Wifi-only check: upload all");
            }
            // The LIMIT rides in the sort clause, so each page holds at most five rows, newest
            // first. The loop depends on each page's rows leaving sync_state 1 before the next
            // query; otherwise the same rows are read again.
            Cursor cursor = this.mResolver.query(MmsSyncUris.MMS_URI, MESSAGE_PROJECTION, selection, null, "date DESC, date_ms_part DESC LIMIT 5");
            if (cursor == null) {
                MmsLog.logError("Failed to access dirty messages info in database");
                this.syncResult.stats.numIoExceptions++;
                return false;
            }
            String dataStr;
            // The cursor is closed in finally before any network call, so no cursor stays open
            // during the upload.
            try {
                MmsLog.logVerbose("Got " + cursor.getCount() + " dirty messages from database");
                if (cursor.getCount() == 0) {
                    MmsLog.logVerbose("No more dirty messages. Normal exit.");
                    return true;
                }
                MmsLog.logVerbose("Making json data for dirty messages...");
                JSONArray jsonData = buildUploadJson(cursor, idList, fileIdList);
                // A null array means the state batch in buildUploadJson failed.
                dataStr = jsonData == null ? null : jsonData.toString();
            } finally {
                cursor.close();
            }
            // Stops the pass without posting anything when buildUploadJson reports a failed batch.
            if (dataStr == null) {
                MmsLog.logError("null data string");
                return false;
            }
            // "[]" means no row in this page produced a request. Their states were changed, so the
            // next page is queried.
            if (dataStr.equals("[]")) {
                MmsLog.logVerbose("No uploadable items.");
                continue;
            }
            // Posts the whole page as one JSON array string. An empty reply ends the pass with the
            // rows still at sync_state 1.
            String response = MmsSyncHelper.uploadDirtyMessages(this.mAccount, this.cloudClient, this.syncResult, dataStr);
            if (TextUtils.isEmpty(response)) {
                MmsLog.logWarning("No response from server. Bail.");
                return false;
            }
            MmsLog.logVerbose("Parsing server update for uploaded messages...");
            JSONObject responseJson;
            try {
                responseJson = new JSONObject(response);
            } catch (JSONException e) {
                MmsLog.logException(e);
                this.syncResult.stats.numParseExceptions++;
                return false;
            }
            // idList and fileIdList run parallel to the request array. Entry i of each belongs to
            // item i of the reply list.
            if (!applyServerResponse(responseJson, idList, fileIdList)) {
                return false;
            }
        }
        MmsLog.logWarning("Sync interrupted!");
        return false;
    }

    /**
     * Turns each row of the page into a request, stopping once 10 requests are built. Rows that
     * cannot be sent get their state change queued here, while rows that become requests stay at
     * sync_state 1 until applyServerResponse handles them. idList is cleared first. Returns null
     * if the state batch fails, even when requests were built.
     */
    public JSONArray buildUploadJson(Cursor cursor, ArrayList<Long> idList, ArrayList<String> retFileIdList) throws MiCloudRichMediaServerException {
        // Rewinds before the first row so the whole page is walked no matter where the cursor was
        // left.
        cursor.moveToPosition(-1);
        JSONArray jsonArray = new JSONArray();
        idList.clear();
        // State changes for rows that will not be sent are collected and applied in one batch
        // after the loop.
        ArrayList<ContentProviderOperation> markerResetOprs = new ArrayList();
        int uploadCount = 0;
        while (cursor.moveToNext() && uploadCount < 10) {
            long id = cursor.getLong(0);
            if (cursor.getInt(20) <= 1) {
                if (isUploadable(cursor)) {
                    JSONObject requestJson = buildMessageRequest(cursor);
                    if (requestJson == null) {
                        MmsLog.logError(this.bodyUploadFailed ? "Body of message " + id + " not sent. Retry next sync." : "Invalid message " + id + ". Mark as error.");
                        // Each status change is guarded by sync_state=1, so a row whose state
                        // changed in the meantime is left alone. A row whose body a network or I/O
                        // error kept from going up goes back to 0, so the next sync sends it again.
                        markerResetOprs.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValue("sync_state", Integer.valueOf(this.bodyUploadFailed ? 0 : 3)).withSelection("sync_state=1 AND _id=" + id, null).build());
                        // Reset per row so a body failure on one message does not send the next
                        // failed row back to 0.
                        this.bodyUploadFailed = false;
                    } else {
                        MmsLog.logVerbose("Uploadable message " + id + ". Mark as syncing.");
                        idList.add(Long.valueOf(cursor.getLong(0)));
                        // An entry is added for every id added, so the two lists keep equal length
                        // and matching indexes.
                        retFileIdList.add(requestJson.optString("pduLink", null));
                        jsonArray.put(requestJson);
                        uploadCount++;
                    }
                } else if (cursor.getInt(12) != 0) {
                    MmsLog.logVerbose("Unuploadable deleted message " + id + ". Remove from database.");
                    markerResetOprs.add(ContentProviderOperation.newDelete(MmsSyncUris.MMS_URI).withSelection("sync_state=1 AND _id=" + id, null).build());
                } else {
                    MmsLog.logVerbose("Unuploadable message " + id);
                    // State 4 takes the row out of every later upload query, since those read only
                    // state 1, until something sets it back to 0.
                    markerResetOprs.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValue("sync_state", Integer.valueOf(4)).withSelection("sync_state=1 AND _id=" + id, null).build());
                }
            }
        }
        try {
            // An empty list is a valid batch. Either exception discards the built requests, so the
            // page is not posted.
            this.mResolver.applyBatch(ixtavex.android.a.j.CONTENT_URI.getAuthority(), markerResetOprs);
        } catch (RemoteException e) {
            MmsLog.logException(e);
            jsonArray = null;
        } catch (OperationApplicationException e2) {
            MmsLog.logException(e2);
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * Rejects a row when timed is nonzero, mx_status is 1 or 16, the account belongs to someone
     * else, m_type is neither 132 nor 128, or msg_box is not 1, 2 or 4. A msg_box 4 row passes
     * only if its pending err_type is at least 10. As a side effect it refreshes errType for
     * msg_box 4 rows, which buildMessageRequest reads afterwards.
     */
    private boolean isUploadable(Cursor cursor) {
        if (cursor.getLong(17) != 0) {
            return false;
        }
        int mx = cursor.getInt(16);
        if (mx == 1 || mx == 16) {
            return false;
        }
        String account = cursor.getString(18);
        // A row with no account counts as this account's.
        if (account != null && !account.equals(this.mAccount.name)) {
            return false;
        }
        int mt = cursor.getInt(4);
        if (mt != 132 && mt != 128) {
            return false;
        }
        int mb = cursor.getInt(19);
        if (mb == 4) {
            // Example: when the pending query returns a cursor with no row, errType becomes 0;
            // when the query returns null, it stays -1. Both are below 10, so the row is rejected.
            loadErrType(cursor.getLong(0));
            if (this.errType < 10) {
                return false;
            }
        } else if (mb != 1 && mb != 2) {
            return false;
        }
        return true;
    }

    /**
     * Looks up the pending entry for one message and stores its err_type in errType. The value is
     * -1 if the query gives no cursor, 0 if the cursor has no row, and otherwise the first row's
     * err_type.
     */
    private void loadErrType(long msgId) {
        this.errType = -1;
        Cursor c = this.mResolver.query(Uri.parse("content://com.xiaomi.mms.providers.MmsSmsProvider/pending?protocol=mms&message=" + msgId), null, null, null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    this.errType = (long) c.getInt(c.getColumnIndex("err_type"));
                    MmsLog.logVerbose("errtype for " + msgId + " is " + this.errType);
                } else {
                    this.errType = 0;
                }
            } finally {
                c.close();
            }
        }
    }

    /**
     * Builds one request object with a path and params. A deleted row with a known source id
     * becomes a bare delete request. Any other row becomes a full content request, which needs a
     * file id, a known type/status mapping and the thread's recipients; if any is missing the
     * method returns null. Callers use bodyUploadFailed to tell a network body failure from an
     * invalid row.
     */
    public JSONObject buildMessageRequest(Cursor cursor) throws MiCloudRichMediaServerException {
        boolean isDelete = cursor.getInt(12) > 0;
        long messageId = cursor.getLong(0);
        String sourceId = cursor.getString(1);
        JSONObject paramsJson = new JSONObject();
        try {
            String path;
            // A deleted row without a source id falls through to the full request with
            // deleted=true, so it may still need a body upload.
            if (isDelete && sourceId != null) {
                path = String.format("/mic/sms/v2/user/%s/full/%s/delete", new Object[]{this.mAccount.name, sourceId});
            } else {
                String fileId = cursor.getString(15);
                // A valid file id starts with the owning account name followed by '.'
                if (fileId != null) {
                    // Example: for account "user1", file id "user1.42" is kept; "other.42" and
                    // "abc" are cleared and the body is uploaded again.
                    int dotIndex = fileId.indexOf(46);
                    if (dotIndex == -1) {
                        MmsLog.logVerbose("Invalid fileId " + fileId + ", recalculating");
                        fileId = null;
                    } else if (!fileId.substring(0, dotIndex).equals(this.mAccount.name)) {
                        MmsLog.logVerbose("fileId " + fileId + " belongs to another account, recalculating");
                        fileId = null;
                    }
                }
                if (fileId == null) {
                    // A new file id is not stored on the row here. It goes out as pduLink, and the
                    // row's file_id is later written from the server's reply in
                    // buildContentValues.
                    fileId = uploadMessageBody(messageId);
                }
                if (fileId == null) {
                    MmsLog.logError("Cannot get a fileId.");
                    return null;
                }
                long bindId = cursor.getLong(2);
                // A row never synced, or with no valid bind id, is sent under the default bind id
                // and without an id field.
                if (TextUtils.isEmpty(sourceId) || bindId <= 0) {
                    bindId = this.defaultBindId;
                    sourceId = null;
                }
                int msgType = cursor.getInt(4);
                int mxStatusRaw = cursor.getInt(16);
                long folder = -1;
                int mxStatus = -1;
                int transport;
                // Maps local mx_status and m_type to the transport, folder and status sent to the
                // server; buildContentValues maps them back. Example: mx_status 0 with m_type 132
                // gives transport 0, folder 0, status 0; mx_status 17 gives transport 1, status 2,
                // folder 1. Any other mx_status leaves all three at -1.
                switch (mxStatusRaw) {
                    case 0:
                        switch (msgType) {
                            case 128:
                                folder = 1;
                                // errType is the field set by loadErrType. It is refreshed only
                                // for msg_box 4 rows in isUploadable, so isUploadable must run
                                // first for the same row. Other rows do not use it, since it may
                                // hold the value from the last outbox row that was checked.
                                mxStatus = cursor.getInt(19) == 4 && this.errType >= 10 ? 1 : 0;
                                break;
                            case 132:
                                folder = 0;
                                mxStatus = 0;
                                break;
                            // An m_type other than 128 or 132 leaves folder at -1, so the check
                            // below returns null.
                            default:
                                break;
                        }
                        transport = 0;
                        break;
                    case 17:
                        transport = 1;
                        mxStatus = 2;
                        folder = 1;
                        break;
                    case 256:
                        transport = 1;
                        mxStatus = 3;
                        folder = 1;
                        break;
                    case 65537:
                        transport = 1;
                        mxStatus = 0;
                        folder = 0;
                        break;
                    case 131073:
                        transport = 1;
                        mxStatus = 1;
                        folder = 1;
                        break;
                    default:
                        transport = -1;
                        mxStatus = -1;
                        folder = -1;
                        break;
                }
                // One unresolved field is enough to drop the row, and the caller then marks it as
                // an error.
                if (transport == -1 || folder == -1 || mxStatus == -1) {
                    MmsLog.logWarning("Cannot identify message type");
                    return null;
                }
                long tag = cursor.getLong(3);
                // Joins seconds and the millisecond part. Example: date 12 and date_ms_part 345
                // give localTime 12345, which buildContentValues splits back into 12 and 345.
                long localDate = (cursor.getLong(5) * 1000) + cursor.getLong(6);
                // Only whole seconds are stored for the sent date, so serverTime always ends in
                // 000.
                long serverDate = cursor.getLong(7) * 1000;
                String subjectText = cursor.getString(8);
                int subCharset = cursor.getInt(9);
                // The stored subject is decoded with its stored charset. A null or empty subject
                // is sent as an empty string.
                String subject = !TextUtils.isEmpty(subjectText) ? new EncodedStringValue(subCharset, PduPersister.getBytes(subjectText)).getString() : "";
                long threadId = cursor.getLong(11);
                // A null here means the thread's recipients could not be read, and the row is not
                // sent.
                String address = MmsSyncHelper.getRecipientAddresses(this.mResolver, threadId, this.syncResult);
                if (address == null) {
                    MmsLog.logWarning("Cannot get thread recipients");
                    return null;
                }
                boolean seen = cursor.getInt(13) > 0;
                boolean locked = cursor.getInt(14) > 0;
                JSONObject messageJson = new JSONObject();
                if (sourceId != null) {
                    messageJson.put("id", sourceId);
                }
                messageJson.put("tag", tag);
                messageJson.put("type", 1);
                messageJson.put("bindId", bindId);
                messageJson.put("folder", folder);
                messageJson.put("status", mxStatus);
                messageJson.put("localTime", localDate);
                messageJson.put("serverTime", serverDate);
                messageJson.put("subject", subject);
                messageJson.put("body", "");
                messageJson.put("address", address);
                messageJson.put("unread", !seen);
                messageJson.put("locked", locked);
                // The same recipient string goes out as both address and recipients.
                // buildContentValues reads recipients back.
                messageJson.put("recipients", address);
                messageJson.put("deleted", isDelete);
                if (fileId != null) {
                    messageJson.put("pduLink", fileId);
                }
                messageJson.put("transport", transport);
                path = String.format("/mic/sms/v2/user/%s/full", new Object[]{this.mAccount.name, Long.valueOf(bindId)});
                paramsJson.put("content", messageJson);
            }
            JSONObject messageRequest = new JSONObject();
            messageRequest.put("path", path);
            messageRequest.put("params", paramsJson);
            return messageRequest;
        } catch (JSONException e) {
            MmsLog.logException(e);
            this.syncResult.stats.numParseExceptions++;
            return null;
        } catch (IOException e2) {
            MmsLog.logException(e2);
            this.syncResult.stats.numIoExceptions++;
            return null;
        }
    }

    /**
     * Encodes the message body, uploads it as a gzip file and returns the server file id. If the
     * encoder yields no bytes, it returns an empty string, which buildMessageRequest accepts
     * because it is not null. It returns null for an empty server id and for every caught
     * exception. Only IOException and NetworkErrorException set bodyUploadFailed, so those rows
     * return to sync_state 0; size, parameter, JSON and argument errors leave the row for error
     * state 3.
     */
    private String uploadMessageBody(long messageId) throws MiCloudRichMediaServerException {
        String fileId = null;
        try {
            byte[] bytes = MiCloudMmsCodec.encodeMmsBody(this.mResolver, messageId, true);
            MmsLog.logVerbose("generated " + (bytes == null ? 0 : bytes.length) + " bytes body for msg " + messageId);
            if (bytes != null) {
                // Logs the SHA-1 of the encoded body so an upload can be matched to its message in
                // logs.
                MmsLog.logVerbose(CloudCoder.getDataSha1Digest(bytes) + " for msg " + messageId);
                ByteArrayUploadSource upload = new ByteArrayUploadSource(bytes, "mms", ".gz");
                if (this.richMediaClient == null) {
                    this.richMediaClient = new miui.net.micloudrichmedia.MiCloudRichMediaManager(this.mContext, this.mAccount);
                }
                miui.net.micloudrichmedia.UploadResult result = this.richMediaClient.upload(upload);
                MmsLog.logVerbose("Got fileId=" + result + " for msg " + messageId);
                if (result == null || TextUtils.isEmpty(result.fileId)) {
                    MmsLog.logError("Got empty file id from media server.");
                    return null;
                }
                fileId = result.fileId;
                return fileId;
            }
            fileId = "";
            return fileId;
        } catch (IOException e) {
            MmsLog.logException(e);
            this.syncResult.stats.numIoExceptions++;
            this.bodyUploadFailed = true;
        } catch (NetworkErrorException e2) {
            MmsLog.logException(e2);
            this.syncResult.stats.numIoExceptions++;
            this.bodyUploadFailed = true;
        } catch (FileTooLargeException e3) {
            MmsLog.logException(e3);
            this.syncResult.stats.numIoExceptions++;
        } catch (MiCloudParameterError e4) {
            MmsLog.logException(e4);
            this.syncResult.stats.numIoExceptions++;
        } catch (JSONException e5) {
            MmsLog.logException(e5);
            this.syncResult.stats.numParseExceptions++;
        } catch (IllegalArgumentException e6) {
            MmsLog.logException(e6);
            this.syncResult.stats.numIoExceptions++;
        }
        return fileId;
    }

    /**
     * Handles a reply whose result is "ok" by pairing each item in data.list with the id and file
     * id at the same index. An ok item with an entry updates the row, an ok item without one
     * deletes it, and an error item is handled by its code. A reply of "error" returns false, and
     * any other result returns true with nothing changed. All row changes for the page go through
     * one batch.
     */
    public boolean applyServerResponse(JSONObject responseJson, ArrayList<Long> idList, ArrayList<String> fileIdList) {
        try {
            String result = responseJson.optString("result");
            MmsLog.logVerbose("result=" + result + " code=" + responseJson.optInt("code") + " description=" + responseJson.optString("description"));
            if (result.equals("ok")) {
                JSONArray itemList = responseJson.getJSONObject("data").getJSONArray("list");
                int modCount = 0;
                int delCount = 0;
                int skipCount = 0;
                MmsLog.logVerbose("Integrating " + itemList.length() + " messages...");
                ArrayList<ContentProviderOperation> batch = new ArrayList();
                for (int i = 0; i < itemList.length(); i++) {
                    long id = ((Long) idList.get(i)).longValue();
                    JSONObject itemJson = itemList.getJSONObject(i);
                    String itemResult = itemJson.optString("result");
                    int itemCode = itemJson.optInt("code");
                    MmsLog.logVerbose("item id=" + id + " result=" + itemResult + " code=" + itemCode + " description=" + itemJson.optString("description"));
                    if (itemResult.equals("ok")) {
                        // An ok item without an entry removes the local row; it is counted as a
                        // delete.
                        if (itemJson.getJSONObject("data").has("entry")) {
                            ContentValues cv = buildContentValues(itemJson.getJSONObject("data").getJSONObject("entry"), (String) fileIdList.get(i), id);
                            // A null from buildContentValues (unknown status/folder) marks this
                            // row as an error (3), but it is still counted as modified.
                            if (cv != null) {
                                batch.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValues(cv).withSelection("sync_state=1 AND _id=" + id, null).build());
                            } else {
                                batch.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValue("sync_state", Integer.valueOf(3)).withSelection("sync_state=1 AND _id=" + id, null).build());
                            }
                            modCount++;
                            this.syncResult.stats.numUpdates++;
                        } else {
                            batch.add(ContentProviderOperation.newDelete(MmsSyncUris.MMS_URI).withSelection("sync_state=1 AND _id=" + id, null).build());
                            this.syncResult.stats.numDeletes++;
                            delCount++;
                        }
                    } else if (itemResult.equals("error")) {
                        skipCount++;
                        this.syncResult.stats.numSkippedEntries++;
                        switch (itemCode) {
                            // These codes mark the row as an error, so it is not retried.
                            case 10008:
                            case 20014:
                                MmsLog.logWarning("Parameter error. Setting error flag.");
                                ContentValues cv2 = new ContentValues();
                                cv2.put("sync_state", Integer.valueOf(3));
                                batch.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValues(cv2).withSelection("sync_state=1 AND _id=" + id, null).build());
                                break;
                            // On the first 32004 for a row, it clears bind_id, marker and source
                            // and goes back to 0, so the next sync sends it under the default bind
                            // id with no id. On a repeat during the same task, the row is marked
                            // as an error instead.
                            case 32004:
                                ContentValues cv3 = new ContentValues();
                                if (this.invalidBindIds.contains(Long.valueOf(id))) {
                                    MmsLog.logError("Repeated invalid bind id!");
                                    cv3.put("sync_state", Integer.valueOf(3));
                                } else {
                                    this.invalidBindIds.add(Long.valueOf(id));
                                    MmsLog.logWarning("Invalid bind id. Resetting bind id.");
                                    cv3.put("bind_id", Integer.valueOf(0));
                                    cv3.put("marker", Integer.valueOf(0));
                                    cv3.put("sync_state", Integer.valueOf(0));
                                    cv3.put("source", (String) null);
                                }
                                batch.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValues(cv3).withSelection("sync_state=1 AND _id=" + id, null).build());
                                break;
                            // Other error codes put the row back to sync_state=0, so the next sync
                            // sends it again.
                            default:
                                batch.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI).withValue("sync_state", Integer.valueOf(0)).withSelection("sync_state=1 AND _id=" + id, null).build());
                                break;
                        }
                    }
                }
                // If the batch throws, the method returns false and uploadDirtyMessages ends the
                // pass.
                this.mResolver.applyBatch("com.xiaomi.mms.providers.MmsProvider", batch);
                MmsLog.logVerbose(modCount + " updated, " + delCount + " deleted and " + skipCount + " skipped.");
            } else if (result.equals("error")) {
                MmsLog.logWarning(responseJson.optString("reason"));
                return false;
            }
            return true;
        } catch (JSONException e) {
            MmsLog.logException(e);
            this.syncResult.stats.numParseExceptions++;
            return false;
        } catch (RemoteException e2) {
            MmsLog.logException(e2);
            return false;
        } catch (OperationApplicationException e3) {
            MmsLog.logException(e3);
            return false;
        }
    }

    /**
     * Turns one server entry into row values. source, deleted, marker and account are always set;
     * a deleted entry gets nothing more. For other entries, transport, status and folder pick
     * msg_box, m_type and mx_status, and an unknown combination returns null, which the caller
     * turns into error state 3.
     */
    public ContentValues buildContentValues(JSONObject itemJson, String actualFileId, long oldMessageId) {
        String subject;
        ContentValues cv = new ContentValues();
        String id = itemJson.optString("id");
        String tag = itemJson.optString("tag");
        boolean isDeleted = itemJson.optBoolean("deleted");
        cv.put("source", id);
        cv.put("deleted", Boolean.valueOf(isDeleted));
        cv.put("marker", tag);
        cv.put("account", this.mAccount.name);
        if (!isDeleted) {
            long bind_id = itemJson.optLong("bindId");
            // Missing folder and status default to 0, which selects the received-message mapping
            // below.
            int folder = itemJson.optInt("folder", 0);
            int status = itemJson.optInt("status", 0);
            long localTime = itemJson.optLong("localTime");
            long serverTime = itemJson.optLong("serverTime");
            String subjectInJson = itemJson.optString("subject");
            String fileId = itemJson.optString("pduLink");
            try {
                // The UTF-8 bytes are kept one byte per char, so "é" becomes two chars, and sub_cs
                // is set to 106 below. If the encoding throws, subject is null and an empty
                // subject is stored.
                byte[] subjectBytes = subjectInJson.getBytes("UTF-8");
                subject = new String(subjectBytes, "iso-8859-1");
            } catch (UnsupportedEncodingException e) {
                subject = null;
                MmsLog.logException(e);
                this.syncResult.stats.numParseExceptions++;
            }
            String address = itemJson.optString("recipients");
            boolean isSeen = !itemJson.optBoolean("unread");
            boolean isLocked = itemJson.optBoolean("locked");
            int transport = itemJson.optInt("transport");
            cv.put("bind_id", Long.valueOf(bind_id));
            // Example for transport 0: status 1 with folder 1 gives msg_box 4 and error_type 10;
            // status 0 with folder 0 gives msg_box 1 and m_type 132. Any status other than 0, 1 or
            // 2 returns null.
            if (transport == 0) {
                switch (status) {
                    case 0:
                        if (folder == 0) {
                            cv.put("msg_box", Integer.valueOf(1));
                            cv.put("m_type", Integer.valueOf(132));
                            cv.put("mx_status", Integer.valueOf(0));
                            break;
                        }
                        cv.put("msg_box", Integer.valueOf(2));
                        cv.put("m_type", Integer.valueOf(128));
                        cv.put("mx_status", Integer.valueOf(0));
                        break;
                    case 1:
                        if (folder == 1) {
                            cv.put("msg_box", Integer.valueOf(4));
                            cv.put("m_type", Integer.valueOf(128));
                            cv.put("mx_status", Integer.valueOf(0));
                            cv.put("error_type", Integer.valueOf(10));
                            break;
                        }
                        MmsLog.logWarning("Cannot identify folder=" + folder + " for a failed normal message");
                        return null;
                    case 2:
                        MmsLog.logWarning("does not support delivered normal message yet.");
                        if (folder == 1) {
                            cv.put("msg_box", Integer.valueOf(2));
                            cv.put("m_type", Integer.valueOf(128));
                            cv.put("mx_status", Integer.valueOf(0));
                            break;
                        }
                        MmsLog.logWarning("Cannot identify folder=" + folder + " for a delivered normal message");
                        return null;
                    default:
                        MmsLog.logWarning("Cannot identify status=" + status + " for a normal message");
                        return null;
                }
            } else {
                switch (status) {
                    case 0:
                        if (folder == 0) {
                            cv.put("msg_box", Integer.valueOf(1));
                            cv.put("m_type", Integer.valueOf(132));
                            cv.put("mx_status", Integer.valueOf(65537));
                            break;
                        }
                        // Rows written with mx_status 16 are rejected later by isUploadable, so
                        // this state is not sent back up.
                        cv.put("msg_box", Integer.valueOf(2));
                        cv.put("m_type", Integer.valueOf(128));
                        cv.put("mx_status", Integer.valueOf(16));
                        break;
                    case 1:
                        if (folder == 1) {
                            cv.put("msg_box", Integer.valueOf(2));
                            cv.put("m_type", Integer.valueOf(128));
                            cv.put("mx_status", Integer.valueOf(131073));
                            break;
                        }
                        MmsLog.logWarning("Cannot identify folder=" + folder + " for a failed mx message");
                        return null;
                    case 2:
                        if (folder == 1) {
                            cv.put("msg_box", Integer.valueOf(2));
                            cv.put("m_type", Integer.valueOf(128));
                            cv.put("mx_status", Integer.valueOf(17));
                            break;
                        }
                        MmsLog.logWarning("Cannot identify folder=" + folder + " for a delivered mx message");
                        return null;
                    default:
                        MmsLog.logWarning("Cannot identify status=" + status + " for a mx message");
                        return null;
                }
            }
            // Splits milliseconds back into the two date columns. Example: 12345 becomes date 12
            // and date_ms_part 345.
            cv.put("date", Long.valueOf(localTime / 1000));
            cv.put("date_ms_part", Long.valueOf(localTime % 1000));
            cv.put("date_sent", Long.valueOf(serverTime / 1000));
            // A missing or empty pduLink is stored as an empty string, not null.
            if (TextUtils.isEmpty(fileId)) {
                cv.put("file_id", "");
            } else {
                cv.put("file_id", fileId);
            }
            if (TextUtils.isEmpty(subject)) {
                cv.put("sub", "");
                cv.put("sub_cs", (Integer) null);
            } else {
                cv.put("sub", subject);
                cv.put("sub_cs", Integer.valueOf(106));
            }
            cv.put("addresses", address);
            // Overwrites the boolean put earlier, so non-deleted rows store 0.
            cv.put("deleted", Integer.valueOf(0));
            cv.put("read", Integer.valueOf(isSeen ? 1 : 0));
            cv.put("locked", Integer.valueOf(isLocked ? 1 : 0));
            cv.put("ct_t", "application/vnd.wap.multipart.related");
        }
        return cv;
    }

    /**
     * Pages through rows that need their body, five at a time. For each row it downloads the file
     * and queues part writes, or queues deletion of the row when there is no file id or the data
     * is bad. It returns true when no rows remain or Wi-Fi is lost in wifi-only mode, and false on
     * interrupt or any caught error. The open cursor is closed in finally.
     */
    public boolean downloadMissingFiles() throws MiCloudRichMediaServerException {
        Cursor c = null;
        try {
            ArrayList<ContentProviderOperation> oprList = new ArrayList();
            ArrayList<byte[]> blobList = new ArrayList();
            ArrayList<Long> downloadingIds = new ArrayList();
            ArrayList<ContentProviderOperation> partsQueue = new ArrayList();
            ArrayList<byte[]> partBlobs = new ArrayList();
            ArrayList<Long> threadIds = new ArrayList();
            while (true) {
                // The next page is re-queried from need_download=1 rows, so each handled row must
                // be flushed and marked, or deleted, before the page ends; otherwise it is fetched
                // again.
                c = nextDownloadCursor(c);
                if (c == null) {
                    return true;
                }
                if (Thread.currentThread().isInterrupted()) {
                    MmsLog.logWarning("Sync interrupted!");
                    return false;
                }
                if (this.wifiOnly && !NetworkUtils.isWifiConnected(this.mContext)) {
                    MmsLog.logVerbose("No wifi, bail out.");
                    return true;
                }
                long messageId = c.getLong(0);
                long threadId = MmsUtils.getThreadId(this.mContext, String.valueOf(messageId));
                String fileId = c.getString(1);
                // Rows with no file id are deleted through both URIs. Each delete queues a null
                // blob so oprList and blobList keep matching indexes.
                if (TextUtils.isEmpty(fileId)) {
                    MmsLog.logError("fileId for " + messageId + " is null or empty");
                    deleteMessageRow(messageId, oprList, blobList, ixtavex.android.a.j.CONTENT_URI);
                    deleteMessageRow(messageId, oprList, blobList, Uri.parse("content://mms"));
                } else if (downloadMessageFile(oprList, blobList, partsQueue, partBlobs, messageId, fileId)) {
                    downloadingIds.add(Long.valueOf(messageId));
                    threadIds.add(Long.valueOf(threadId));
                } else {
                    MmsLog.logWarning("Invalid data for " + messageId + ", file id: " + fileId);
                    deleteMessageRow(messageId, oprList, blobList, ixtavex.android.a.j.CONTENT_URI);
                    deleteMessageRow(messageId, oprList, blobList, Uri.parse("content://mms"));
                }
                // Flush the collected operations every few messages and at the end of each page
                if (blobList.size() >= 5 || c.isLast()) {
                    MiCloudMmsCodec.writeMmsLocalPartFiles(this.mResolver, partsQueue, partBlobs);
                    MiCloudMmsCodec.writeMmsSelterixPartFiles(this.mResolver, oprList, blobList);
                    markDownloaded(downloadingIds);
                }
            }
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return false;
        } catch (OperationApplicationException e2) {
            MmsLog.logException(e2);
            return false;
        } catch (IOException e3) {
            MmsLog.logException(e3);
            this.syncResult.stats.numIoExceptions++;
            return false;
        } catch (NetworkErrorException e4) {
            MmsLog.logException(e4);
            this.syncResult.stats.numIoExceptions++;
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns the same cursor moved to its next row. When that cursor is exhausted, it closes it
     * and queries a fresh page of up to five rows, newest first. Returns null when no row is left
     * or the query fails, and counts the failure as an I/O error.
     */
    private Cursor nextDownloadCursor(Cursor c) {
        if (c != null) {
            if (c.moveToNext()) {
                return c;
            }
            c.close();
        }
        c = this.mResolver.query(MmsSyncUris.MMS_URI, FILE_ID_PROJECTION, "need_download=1 AND deleted=0", null, "date DESC LIMIT 5");
        if (c == null) {
            MmsLog.logError("Failed to access mms info in database");
            this.syncResult.stats.numIoExceptions++;
            return null;
        } else if (c.moveToFirst()) {
            return c;
        } else {
            c.close();
            return null;
        }
    }

    /**
     * Downloads the file and queues write operations for the message parts and the local part
     * copies. Returns false for a null download or for EOF, JSON, parameter or argument errors,
     * and the caller then deletes the row. Network and other I/O errors propagate and end the
     * whole download pass without deleting anything.
     */
    private boolean downloadMessageFile(ArrayList<ContentProviderOperation> msgOprList, ArrayList<byte[]> msgBlobList, ArrayList<ContentProviderOperation> partOprList, ArrayList<byte[]> partBlobList, long messageId, String fileId) throws NetworkErrorException, IOException, MiCloudRichMediaServerException {
        try {
            if (this.richMediaClient == null) {
                this.richMediaClient = new miui.net.micloudrichmedia.MiCloudRichMediaManager(this.mContext, this.mAccount);
            }
            byte[] bytes = this.richMediaClient.download(fileId, "mms");
            if (bytes == null) {
                MmsLog.logError("Fail to download file " + fileId);
                return false;
            }
            MmsLog.logVerbose("Got " + bytes.length + " bytes for file " + fileId + " of mms " + messageId);
            MiCloudMmsCodec.makeMmsPartWriteOps(msgOprList, msgBlobList, messageId, bytes, true);
            MiCloudMmsCodec.makeMmsLocalPartWriteOps(this.mContext, partOprList, partBlobList, messageId, bytes);
            return true;
        } catch (EOFException e) {
            MmsLog.logException(e);
            this.syncResult.stats.numIoExceptions++;
            return false;
        } catch (JSONException e2) {
            MmsLog.logException(e2);
            this.syncResult.stats.numParseExceptions++;
            return false;
        } catch (MiCloudParameterError e3) {
            MmsLog.logException(e3);
            return false;
        } catch (IllegalArgumentException e4) {
            MmsLog.logException(e4);
            return false;
        }
    }

    /**
     * Queues a delete by row id and adds a null blob at the same position, keeping the operation
     * and blob lists index-aligned for the part writer.
     */
    private void deleteMessageRow(long messageId, ArrayList<ContentProviderOperation> oprList, ArrayList<byte[]> blobList, Uri uri) {
        ContentProviderOperation deleteMessageOpr = ContentProviderOperation.newDelete(uri).withSelection("_id=" + messageId, null).build();
        blobList.add(null);
        oprList.add(deleteMessageOpr);
    }

    /**
     * Does nothing for an empty list. Example: ids 7 and 9 build "(7,9)", clear need_download on
     * both rows, and send the same ids as a long array to a service in this app's own package. The
     * list is cleared afterwards, so ids are never marked twice.
     */
    private void markDownloaded(ArrayList<Long> downloadingMessageIds) {
        if (!downloadingMessageIds.isEmpty()) {
            int i;
            ContentValues cv = new ContentValues();
            cv.put("need_download", Integer.valueOf(0));
            StringBuilder msgIdListBuilder = new StringBuilder("(");
            long[] msgIds = new long[downloadingMessageIds.size()];
            for (i = 0; i < downloadingMessageIds.size(); i++) {
                if (i > 0) {
                    msgIdListBuilder.append(',');
                }
                msgIdListBuilder.append(String.valueOf(downloadingMessageIds.get(i)));
                msgIds[i] = ((Long) downloadingMessageIds.get(i)).longValue();
            }
            msgIdListBuilder.append(')');
            this.mResolver.update(MmsSyncUris.MMS_URI, cv, "_id IN " + msgIdListBuilder, null);
            Intent service = new Intent("com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
            service.setPackage(this.mContext.getPackageName());
            service.putExtra("_id", msgIds);
            this.mContext.startService(service);
            downloadingMessageIds.clear();
        }
    }

    /**
     * Applies the batch, folds the per-operation results into syncResult through
     * MmsSyncHelper.summarizeResults, and empties the list so it can be reused. Exceptions
     * propagate before the list is cleared.
     */
    public void applyOperations(ArrayList<ContentProviderOperation> oprList) throws OperationApplicationException, RemoteException {
        MmsLog.logVerbose("" + MmsSyncHelper.summarizeResults(this.mResolver.applyBatch("com.xiaomi.mms.providers.MmsProvider", oprList), this.syncResult));
        oprList.clear();
    }
}
