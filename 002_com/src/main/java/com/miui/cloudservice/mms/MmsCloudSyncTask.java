/*
 * Syncs the MMS rows of a local provider with a cloud message store in both directions.
 * uploadDirtyMessages first marks idle rows of the other SIMs as syncing (sync_state 1). It then
 * works in batches: buildUploadArray and buildMessageRequest turn rows into JSON requests,
 * uploading a message body to the rich-media server for a file id when needed, and
 * applyServerResults with toMessageValues writes each per-item reply back. downloadPendingMms
 * walks rows flagged need_download, fetches each body by file id and writes its part data in
 * groups, then clears the flag and asks a service for previews. After the initial marking, each
 * upload-path write selects sync_state=1, so only rows this run still holds as syncing change.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.accounts.NetworkErrorException;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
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

import ixtavex.android.provider.Telephony;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduPersister;
import com.miui.cloudservice.util.NetworkUtils;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.mms.utils.MmsImportToLocalUtils;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import ming.annotation.MiuiLiteHook;

import miui.net.micloudrichmedia.UploadResult;
import miui.net.micloudrichmedia.MiCloudRichMediaManager;
import miui.net.micloudrichmedia.ByteArrayUploadSource;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.MiCloudParameterError;
import normerio.miui.net.exception.MiCloudRichMediaServerException;
import normerio.miui.util.MiCloudMmsCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries per-run state across its calls: errorType, bodyUploadFailed, invalidBindIds
 * and the lazily built mediaClient.
 */
@MiuiLiteHook(MiuiLiteHook.SelteRixHookType.CHANGE_CODE)
public class MmsCloudSyncTask {

    /**
     * Rows are read by position, not by name: 0 _id, 1 source (server id), 2 bind_id, 4 m_type, 12
     * deleted, 15 file_id, 16 mx_status, 17 timed, 18 account, 19 msg_box, 20 sim_id, 22 mx_type
     * and 23 mx_extension. Inserting or reordering an entry shifts every getX index in
     * isUploadable, buildUploadArray and buildMessageRequest.
     */
    private static final String[] messageProjection = {
        "_id",
        "source",
        "bind_id",
        "marker",
        "m_type",
        "date",
        "date_ms_part",
        "date_sent",
        "sub",
        "sub_cs",
        "st",
        "thread_id",
        "deleted",
        "read",
        "locked",
        "file_id",
        "mx_status",
        "timed",
        "account",
        "msg_box",
        "sim_id",
        "block_type",
        "mx_type",
        "mx_extension"
    };

    /**
     * downloadPendingMms reads index 0 as the row id and index 1 as the file id to download.
     */
    private static final String[] fileIdProjection = {
        "_id",
        "file_id"
    };

    private final Context mContext;

    private final ContentResolver mResolver;

    /**
     * Bind id used by buildMessageRequest when neither the row nor the lookup by the row's SIM
     * gives one, that is when the lookup returns 0.
     */
    private final long defaultBindId;

    /**
     * Rows with this sim_id are left out of the marking, the batch queries and buildUploadArray.
     */
    private final int simId;

    private final Account mAccount;

    private final ExtendedAuthToken mExtToken;

    private final SyncResult mSyncResult;

    /**
     * When set, a missing Wi-Fi link limits upload to delete requests and stops the download loop.
     */
    private final boolean wifiOnly;

    /**
     * Holds message row ids, not bind ids: the first 32004 reply for an id resets its binding, and
     * a second one in the same run parks it in state 3.
     */
    private final HashSet<Long> invalidBindIds = new HashSet<Long>();

    /**
     * Written by loadErrorType for the current failed row and read by buildMessageRequest for that
     * same row; -1 means no pending record could be queried.
     */
    private long errorType = -1;

    /**
     * Created on first use and then shared by body uploads and part downloads.
     */
    private MiCloudRichMediaManager mediaClient;

    // Set when a message body could not go up for a network or I/O error; read by buildUploadArray.
    private boolean bodyUploadFailed;

    /**
     * Only stores its arguments; nothing is queried or marked until an upload or download method
     * runs.
     */
    public MmsCloudSyncTask(Context context, ContentResolver resolver, long bindId, int sim,
            Account account, ExtendedAuthToken token, SyncResult result, boolean wifiOnly) {
        mContext = context;
        mResolver = resolver;
        defaultBindId = bindId;
        simId = sim;
        mAccount = account;
        mExtToken = token;
        mSyncResult = result;
        this.wifiOnly = wifiOnly;
    }

    /**
     * Returns true only after a batch query finds no rows. It returns false on interrupt, on a
     * failed query, when buildUploadArray cannot apply its state changes, on an empty or
     * unparsable response, or when applyServerResults fails.
     */
    public boolean uploadDirtyMessages() {
        if (CommonConstants.IS_DEBUG) {
            MmsLog.logVerbose("Start uploading...");
        }
        // mark the idle messages of the other sims as syncing to
        // avoid updating or deleting these messages during uploading
        ContentValues values = new ContentValues(1);
        values.put("sync_state", 1);
        // Rows marked here are the only ones the loop queries, so rows later put back to state 0
        // are not seen again until the next sync.
        mResolver.update(MmsSyncUris.MMS_URI, values, "sim_id!=" + simId +
                " AND block_type<=1 AND sync_state=0", null);
        while (true) {
            if (Thread.currentThread().isInterrupted()) {
                MmsLog.logWarning("Sync interrupted!");
                return false;
            }
            // Fresh lists for each pass, so index i of ids and pduLinks matches item i of the
            // request and of the server's reply list.
            ArrayList<Long> ids = new ArrayList<Long>();
            ArrayList<String> pduLinks = new ArrayList<String>();
            String selection = "sim_id!=" + simId + " AND sync_state=1";
            // Deleting needs no body upload, so without Wi-Fi only deleted rows that already have
            // a server id are sent.
            boolean uploadDeleteOnly = wifiOnly && !NetworkUtils.checkWifiAvailability(mContext);
            if (uploadDeleteOnly) {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Wifi-only check: upload delete only");
                }
                selection += " AND deleted=1 AND source IS NOT NULL";
            } else {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Wifi-only check: upload all");
                }
            }
            Cursor c = mResolver.query(MmsSyncUris.MMS_URI, messageProjection, selection,
                    null, "sim_id!=" + simId + " AND date DESC, date_ms_part DESC LIMIT 5");
            if (c == null) {
                MmsLog.logError("Failed to access dirty messages info in database");
                mSyncResult.stats.numIoExceptions++;
                return false;
            }
            String msgsStr;
            try {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Got " + c.getCount() + " dirty messages from database");
                }
                if (c.getCount() == 0) {
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("No more dirty messages. Normal exit.");
                    }
                    break;
                }
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Making json data for dirty messages...");
                }
                // Also applies the state changes of the rows that get no request, before anything
                // is sent.
                JSONArray msgs = buildUploadArray(c, ids, pduLinks);
                // A null array means those state changes failed to apply, and the run stops.
                msgsStr = msgs == null ? null : msgs.toString();
            } finally {
                c.close();
            }
            if (msgsStr == null) {
                MmsLog.logError("null data string");
                return false;
            }
            // An empty array means no row of this batch could be uploaded. Their state changes are
            // already applied, so the next batch is queried.
            if (msgsStr.equals("[]")) {
                MmsLog.logVerbose("No uploadable items.");
                continue;
            }
            // Upload entries to cloud
            String response = MmsSyncHelper.uploadDirtyMessages(mAccount, mExtToken,
                    mSyncResult, msgsStr);
            if (TextUtils.isEmpty(response)) {
                MmsLog.logWarning("No response from server. Bail.");
                return false;
            }
            // Apply the update result
            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("Parsing server update for uploaded messages...");
            }
            JSONObject data;
            try {
                data = new JSONObject(response);
            } catch (JSONException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                return false;
            }
            // Relies on ids and pduLinks being in request order, since replies are matched by
            // position.
            if (!applyServerResults(data, ids, pduLinks)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the upload requests for the messages under the cursor and updates
     * the sync state of the messages that cannot be uploaded.
     */
    public JSONArray buildUploadArray(Cursor c, ArrayList<Long> ids, ArrayList<String> pduLinks) {
        // Rewinds so every row of the batch is visited whatever position the cursor was left at.
        c.moveToPosition(-1);
        JSONArray msgs = new JSONArray();
        ids.clear();
        int totalCount = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        // The count limits requests per call; rows that get no request do not count toward it.
        while (c.moveToNext() && totalCount < 10) {
            // skip messages of the current sim
            if (c.getLong(20) == simId) {
                continue;
            }
            long msgId = c.getLong(0);
            // For failed rows this also loads errorType, which buildMessageRequest then reads for
            // the same row, so the order of these two calls matters.
            boolean uploadable = isUploadable(c);
            if (uploadable) {
                JSONObject msg = buildMessageRequest(c);
                if (msg == null) {
                    MmsLog.logError(bodyUploadFailed ? "Body of message " + msgId + " not sent. Retry next sync."
                            : "Invalid message " + msgId + ". Mark as error.");
                    // A message that cannot be turned into a request is parked in the error state,
                    // so the next query does not return it. One whose body a network or I/O error
                    // kept from going up goes back to 0, so the next sync sends it again.
                    operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI)
                            .withValue("sync_state", bodyUploadFailed ? 0 : 3)
                            .withSelection("sync_state=1 AND _id=" + msgId, null)
                            .build());
                    // Cleared after each use, so a failure of one row's body does not decide the
                    // state of a later row.
                    bodyUploadFailed = false;
                    continue;
                }
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Uploadable message " + msgId + ". Mark as syncing.");
                }
                // ids, pduLinks and msgs grow together, keeping one index per message. For a
                // delete request there is no pduLink, so optString stores null.
                ids.add(c.getLong(0));
                pduLinks.add(msg.optString("pduLink", null));
                msgs.put(msg);
                totalCount++;

            } else {
                // Column 12 is the deleted flag; a deleted row that cannot be uploaded has nothing
                // to keep, so it is removed locally.
                boolean deleted = c.getInt(12) != 0;
                // delete if unuploadable
                if (deleted) {
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("Unuploadable deleted message " + msgId
                                + ". Remove from database.");
                    }
                    operations.add(ContentProviderOperation.newDelete(MmsSyncUris.MMS_URI)
                            .withSelection("sync_state=1 AND _id=" + msgId, null)
                            .build());
                } else {
                    if(CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("Unuploadable message " + msgId);
                    }
                    // State 4 parks a row isUploadable rejected, so the loop's sync_state=1 query
                    // no longer returns it.
                    operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI)
                            .withValue("sync_state", 4)
                            .withSelection("sync_state=1 AND _id=" + msgId, null)
                            .build());
                }
            }
        }
        try {
            // apply the state changes of the skipped messages
            mResolver.applyBatch(Telephony.Mms.CONTENT_URI.getAuthority(), operations);
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return null;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            return null;
        }
        return msgs;
    }

    /**
     * Checks run in order and the first one that fails rejects the row. Column 17 is timed, 16
     * mx_status, 18 account, 4 m_type and 19 msg_box. A null account passes the account check.
     */
    private boolean isUploadable(Cursor c) {
        if (c.getLong(17) != 0)
            return false;
        int mxType = c.getInt(22);
        String mxExt = c.getString(23);
        // For rows with an mx type, the codec decides from mx_extension whether the first
        // attachment can be uploaded.
        if (mxType > 0 && !MiCloudMmsCodec.isFirstAttachmentUploadable(mxExt)) {
            return false;
        }
        int mxStatus = c.getInt(16);
        // toMessageValues writes 16 for an mx message with status 0 in a folder other than 0, so
        // such downloaded rows are not uploaded again.
        if (mxStatus == 1 || mxStatus == 16)
            return false;
        String account = c.getString(18);
        if(account != null && !account.equals(mAccount.name))
            return false;
        int type = c.getInt(4);
        // Only received and sent messages are uploadable
        if (type != 132 && type != 128)
            return false;
        int msgBox = c.getInt(19);
        // Box 4 rows depend on their pending record. For example err_type 10 makes the row
        // uploadable, while a missing record (0) or a failed query (-1) rejects it.
        if (msgBox == 4) {
            long id = c.getLong(0);
            loadErrorType(id);
            if (errorType >= 10) {
                // failed messages are uploaded only for error types from 10 on
                return true;
            }
            return false;
        }
        if (msgBox != 1 && msgBox != 2)
            return false;
        return true;
    }

    /**
     * Loads the error type of a failed message into errorType.
     */
    private void loadErrorType(long id) {
        // Reset first, so a failed query leaves -1 and not the value of an earlier row.
        errorType = -1;
        String msgProto = "mms";
        Uri uri;
        // The pending record is looked up by protocol and message id through query parameters on
        // the provider URI.
        uri = Uri.parse("content://"
                  + "com.xiaomi.mms.providers.MmsSmsProvider" + "/pending"
                  + "?protocol=" + msgProto
                  + "&message=" + id);
        Cursor c = mResolver.query(uri, null, null, null, null);
        if (c == null) {
            return;
        }
        try {
            // A missing record counts as error type 0, which is below the upload threshold of 10.
            if (!c.moveToFirst()) {
                errorType = 0;
                return;
            }
            int typeIndex = c.getColumnIndex("err_type");
            errorType = c.getInt(typeIndex);
            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("errtype for " + id + " is " + errorType);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Build a JSONObject from message cursor.
     */
    public JSONObject buildMessageRequest(Cursor c) {
        // Returns a {path, params} object, or null when the row cannot be turned into a request.
        // The caller then parks the row in state 3, or returns it to 0 when bodyUploadFailed is
        // set.
        try {
            int linkFileState = c.getInt(12);
            // Column 12 is read here as the deleted flag; any positive value counts as deleted.
            boolean deleted = linkFileState > 0;
            long id = c.getLong(0);
            String serverId = c.getString(1);
            int mxType = c.getInt(22);
            String mxExt = c.getString(23);
            String path;

            JSONObject params = new JSONObject();
            // A deleted row with a server id only needs the delete path with empty params. A
            // deleted row that was never uploaded falls through and is sent as full content with
            // deleted set to true.
            if (deleted && serverId != null) {
                path = String.format("/mic/sms/v2/user/%s/full/%s/delete", mAccount.name, serverId);
            } else {
                String fileId = null;
                fileId = c.getString(15);
                // A stored file id is reused only in the form account.rest. For example
                // "user1.abc" under account "user1" is kept, but "abc" or "user2.abc" makes the
                // body upload again.
                if (fileId != null) {
                    int indexOfDot = fileId.indexOf('.');
                    if (indexOfDot == -1) {
                        MmsLog.logVerbose("Invalid fileId " + fileId + ", recalculating");
                        fileId = null;
                    } else {
                        if (!fileId.substring(0, indexOfDot).equals(mAccount.name)) {
                            MmsLog.logVerbose("fileId " + fileId
                                    + " belongs to another account, recalculating");
                            fileId = null;
                        }
                    }
                }

                if (fileId == null) {
                    fileId = uploadBodyForFileId(id, mxType, mxExt);
                }

                // Null comes only from an upload failure. An empty body gives "", which passes
                // this check and is sent as an empty pduLink.
                if (fileId == null) {
                    MmsLog.logError("Cannot get a fileId.");
                    return null;
                }

                long bindId = c.getLong(2);
                // Without a server id or a positive bind id, the bind id comes from the row's SIM,
                // then from defaultBindId. serverId becomes null, so "" is treated the same and
                // the request carries no id, which makes it a create.
                if (TextUtils.isEmpty(serverId) || bindId <= 0) {
                    long outsideSimId = c.getLong(20);
                    bindId = MmsSyncHelper.getBindIdBySimId(mResolver, outsideSimId);
                    if (bindId == 0)
                        bindId = defaultBindId;
                    serverId = null;
                }

                // Map the local status and type to the cloud's transport, status and folder
                int status = -1;
                long folder = -1;
                int transport = -1;
                int type = c.getInt(4);
                int rawStatus = c.getInt(16);
                final int STATUS_OK = 0;
                final int STATUS_FAIL = 1;
                final int STATUS_SENT = 2;

                final int IDENTITY_NORMAL = 0;
                final int IDENTITY_MX = 1;

                final int FOLDER_INBOX = 0;
                final int FOLDER_OUTBOX = 1;
                // mx_status picks the mapping. Four listed values give the mx transport, and 0
                // falls back to m_type for the normal transport. For example 17 gives transport 1,
                // status 2 and folder 1. Any other value, or 0 with an m_type other than 132 or
                // 128, leaves -1 and the row is rejected below.
                switch (rawStatus) {
                    case 65537:
                        transport = IDENTITY_MX;
                        status = STATUS_OK;
                        folder = FOLDER_INBOX;
                        break;
                    case 17:
                        transport = IDENTITY_MX;
                        status = STATUS_SENT;
                        folder = FOLDER_OUTBOX;
                        break;
                    case 256:
                        transport = IDENTITY_MX;
                        status = 3;
                        folder = FOLDER_OUTBOX;
                        break;
                    case 131073:
                        transport = IDENTITY_MX;
                        status = STATUS_FAIL;
                        folder = FOLDER_OUTBOX;
                        break;
                    case 0:
                        switch (type) {
                            case 132:
                                transport = IDENTITY_NORMAL;
                                status = STATUS_OK;
                                folder = FOLDER_INBOX;
                                break;
                            case 128:
                                transport = IDENTITY_NORMAL;
                                // A sent row in box 4 whose errorType, loaded by isUploadable just
                                // before, is 10 or more goes up as failed. Every other 128 row
                                // goes up as OK.
                                status = c.getInt(19) == 4 && errorType >= 10
                                        ? STATUS_FAIL : STATUS_OK;
                                folder = FOLDER_OUTBOX;
                                break;
                        }
                        break;
                    default:
                        break;
                }

                if (transport == -1 || folder == -1 || status == -1) {
                    MmsLog.logWarning("Cannot identify message type");
                    return null;
                }

                long tag = c.getLong(3);
                // Milliseconds from seconds plus the separate millisecond column; date 1000 with
                // date_ms_part 250 gives 1000250, which toMessageValues splits back into 1000 and
                // 250.
                long localTime = c.getLong(5) * 1000L
                        + c.getLong(6);
                // date_sent is held in seconds, and the cloud field is in milliseconds.
                long serverTime = c.getLong(7) * 1000L;

                String subject = c.getString(8);
                int subCs = c.getInt(9);
                // The stored subject is turned back into bytes and decoded with its stored
                // charset, so the cloud receives readable text. An empty or null subject is sent
                // as "".
                if (!TextUtils.isEmpty(subject)) {
                    EncodedStringValue ev = new EncodedStringValue(subCs,
                            PduPersister.getBytes(subject));
                    subject = ev.getString();
                } else {
                    subject = "";
                }

                long threadId = c.getLong(11);
                // The address list comes from the thread, not from the message row; without it the
                // row is rejected.
                String recipients = MmsSyncHelper.getRecipientAddresses(mResolver,
                        threadId, mSyncResult);
                if (recipients == null) {
                    MmsLog.logWarning("Cannot get thread recipients");
                    return null;
                }
                int isRead = c.getInt(13);
                boolean read  = isRead > 0;
                boolean locked = c.getInt(14) > 0;

                JSONObject content = new JSONObject();
                if (serverId != null) {
                    // An id is present only when the message already exists in the cloud, so the
                    // request updates that entry rather than creating one.
                    content.put("id", serverId);
                }
                content.put("tag", tag);
                content.put("type", 1);
                content.put("bindId", bindId);
                content.put("folder", folder);
                content.put("status", status);
                content.put("localTime", localTime);
                content.put("serverTime", serverTime);
                content.put("subject", subject);
                // The message content goes through the pduLink file, so the body field stays
                // empty.
                content.put("body", "");
                content.put("address", recipients);
                content.put("unread", !read);
                content.put("locked", locked);
                content.put("recipients", recipients);
                content.put("deleted", deleted);
                if (fileId != null) {
                    content.put("pduLink", fileId);
                }
                content.put("transport", transport);

                path = String.format("/mic/sms/v2/user/%s/full", mAccount.name, bindId);
                params.put("content", content);
            }

            // For deletes params stays an empty object; otherwise it wraps the content under
            // "content".
            JSONObject msg = new JSONObject();
            msg.put("path", path);
            msg.put("params", params);
            return msg;
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
        } catch (IOException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
        }
        return null;
    }

    /**
     * Returns the media server's file id, "" when the codec yields no body, or null on an empty
     * reply or any caught exception. Only IOException and NetworkErrorException set
     * bodyUploadFailed, so only those failures let the row be retried next sync instead of being
     * parked.
     */
    private String uploadBodyForFileId(long id, int mxType, String mxExt) {
        String fileId = null;
        try {
            byte[] body;
            // A positive mx type encodes from the mx extension data; otherwise the normal
            // message's parts are read by row id.
            if (mxType > 0) {
                // mx message
                body = MiCloudMmsCodec.encodeMxBody(mResolver, mxType, mxExt);
            } else {
                // normal message
                body = MiCloudMmsCodec.encodeMmsBody(mResolver, id, true);
            }
            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("generated " + (body == null ? 0 : body.length)
                        + " bytes body for msg " + id);
            }
            if (body != null) {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose(CloudCoder.getDataSha1Digest(body)
                            + " for msg " + id);
                }
                // Upload byte array in body to get a file id
                ByteArrayUploadSource uploader = new ByteArrayUploadSource(body, "mms", ".gz");
                if (mediaClient == null) {
                    mediaClient = new MiCloudRichMediaManager(mContext, mAccount);
                }
                UploadResult result = mediaClient.upload(uploader);
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Got fileId=" + result + " for msg " + id);
                }
                // An empty file id counts as failure, so the caller marks the message as error.
                if (result == null || TextUtils.isEmpty(result.fileId)) {
                    MmsLog.logError("Got empty file id from media server.");
                    return null;
                }
                return result.fileId;
            } else {
                fileId = "";
            }
        } catch (IOException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
            bodyUploadFailed = true;
        } catch (NetworkErrorException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
            bodyUploadFailed = true;
        } catch (FileTooLargeException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
        } catch (MiCloudParameterError e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
        } catch (MiCloudRichMediaServerException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
        } catch (IllegalArgumentException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
        }
        return fileId;
    }

    /**
     * Item i of the reply's list is applied to ids.get(i) and pduLinks.get(i). The batch only runs
     * when the top-level result is "ok". A top-level "error" returns false. Any other top-level
     * result changes nothing and returns true.
     */
    public boolean applyServerResults(JSONObject data, ArrayList<Long> ids,
            ArrayList<String> pduLinks) {
        boolean result = true;
        try {
            String dataResult = data.optString("result");
            int code = data.optInt("code");
            String description = data.optString("description");
            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("result=" + dataResult + " code=" + code + " description="
                        + description);
            }
            if (dataResult.equals("ok")) {
                JSONObject dataObject = data.getJSONObject("data");
                JSONArray entries = dataObject.getJSONArray("list");
                int updated = 0;
                int deleted = 0;
                int skipped = 0;
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Integrating " + entries.length() + " messages...");
                }
                ArrayList<ContentProviderOperation> operations =
                        new ArrayList<ContentProviderOperation>();
                for (int i = 0; i < entries.length(); i++) {
                    long id = ids.get(i);
                    JSONObject item = entries.getJSONObject(i);
                    String itemResult = item.optString("result");
                    int itemCode = item.optInt("code");
                    String itemDescription = item.optString("description");
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("item id=" + id + " result=" + itemResult + " code="
                                + itemCode + " description="
                                + itemDescription);
                    }
                    // Items whose result is neither "ok" nor "error" get no operation, so their
                    // rows stay in sync_state 1.
                    if (itemResult.equals("ok")) {
                        // Add/Modify or Delete?
                        if (item.getJSONObject("data").has("entry")) {
                            // Add/Modify
                            ContentValues values = toMessageValues(item.getJSONObject("data")
                                    .getJSONObject("entry"), pduLinks.get(i), id);
                            // A null result from toMessageValues marks the row as an error (3),
                            // but it is still counted as updated.
                            if (values != null) {
                                // As for a downloaded message's update: the row keeps its addresses.
                                values.remove("addresses");
                                ContentProviderOperation.Builder b =
                                        ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI)
                                                .withValues(values)
                                                .withSelection(
                                                        "sync_state=1 AND _id=" + id, null);
                                operations.add(b.build());
                            } else {
                                operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI)
                                        .withValue("sync_state", 3)
                                        .withSelection("sync_state=1 AND _id=" + id, null)
                                        .build());
                            }
                            updated++;
                            mSyncResult.stats.numUpdates++;
                        } else {
                            // Delete
                            operations.add(ContentProviderOperation
                                    .newDelete(MmsSyncUris.MMS_URI)
                                    .withSelection(
                                            "sync_state=1 AND _id=" + id, null).build());
                            mSyncResult.stats.numDeletes++;
                            deleted++;
                        }
                    } else if (itemResult.equals("error")) {
                        skipped++;
                        mSyncResult.stats.numSkippedEntries++;
                        // Error codes not listed below put the row back to sync_state 0, so the
                        // next sync sends it again.
                        switch (itemCode) {
                            // 10008 and 20014 are treated as parameter errors, so resending the
                            // same row would not help and it is parked in state 3.
                            case 10008:
                            case 20014: {
                                MmsLog.logWarning("Parameter error. Setting error flag.");
                                ContentValues values = new ContentValues();
                                values.put("sync_state", 3);
                                ContentProviderOperation.Builder b = ContentProviderOperation
                                        .newUpdate(MmsSyncUris.MMS_URI)
                                        .withValues(values)
                                        .withSelection(
                                                "sync_state=1 AND _id=" + id, null);
                                operations.add(b.build());
                                break;
                            }
                            case 32004: {
                                ContentValues values = new ContentValues();
                                // For example, the first 32004 for row 7 clears bind_id, marker
                                // and source and sets state 0. The next sync then builds a create
                                // request with a bind id looked up by SIM. A second 32004 for row
                                // 7 in this run sets state 3.
                                if (invalidBindIds.contains(id)) {
                                    MmsLog.logError("Repeated invalid bind id!");
                                    values.put("sync_state", 3);
                                } else {
                                    invalidBindIds.add(id);
                                    MmsLog.logWarning("Invalid bind id. Resetting bind id.");
                                    values.put("bind_id", 0);
                                    values.put("marker", 0);
                                    values.put("sync_state", 0);
                                    values.put("source", (String) null);
                                }
                                ContentProviderOperation.Builder b = ContentProviderOperation
                                        .newUpdate(MmsSyncUris.MMS_URI)
                                        .withValues(values)
                                        .withSelection(
                                                "sync_state=1 AND _id=" + id, null);
                                operations.add(b.build());
                                break;
                            }
                            default:
                                operations.add(ContentProviderOperation.newUpdate(MmsSyncUris.MMS_URI)
                                        .withValue("sync_state", 0)
                                        .withSelection("sync_state=1 AND _id=" + id, null)
                                        .build());
                                break;
                        }
                    }
                }
                // Every item's change is applied in one batch, so a failing batch leaves all rows
                // of the batch in state 1 and returns false.
                mResolver.applyBatch("com.xiaomi.mms.providers.MmsProvider", operations);
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose(updated + " updated, " + deleted + " deleted and " + skipped
                            + " skipped.");
                }
            } else if (dataResult.equals("error")) {
                MmsLog.logWarning(data.optString("reason"));
                return false;
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            result = false;
        } catch (RemoteException e) {
            MmsLog.logException(e);
            result = false;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            result = false;
        }
        return result;
    }

    /**
     * Maps one server entry back to column values, or returns null when its transport, status and
     * folder fit no local type. For a deleted entry only source, deleted, marker and account are
     * set.
     */
    public ContentValues toMessageValues(JSONObject source, String pduLink, long id) {
        ContentValues values = new ContentValues();
        // optString returns "" for missing keys, so an entry without id or tag stores "" rather
        // than null.
        String serverId = source.optString("id");
        String tag = source.optString("tag");
        boolean deleted = source.optBoolean("deleted");
        values.put("source", serverId);
        values.put("deleted", deleted);
        values.put("marker", tag);
        values.put("account", mAccount.name);
        if (!deleted) {
            long bindId = source.optLong("bindId");
            // The SIM is derived from the server's bind id through MmsSyncHelper.
            long simId = MmsSyncHelper.getSimIdByBindId(mResolver, bindId);
            int folder = source.optInt("folder", 0);
            int status = source.optInt("status", 0);
            long localTime = source.optLong("localTime");
            long serverTime = source.optLong("serverTime");
            String subject = source.optString("subject");
            String pduUrl = source.optString("pduLink");
            try {
                // Stores the subject's UTF-8 bytes as one char per byte, the form
                // PduPersister.getBytes turns back into those bytes on the next upload. The
                // charset is set to 106 below.
                byte[] utf_8 = subject.getBytes("UTF-8");
                subject = new String(utf_8, "iso-8859-1");
            } catch (UnsupportedEncodingException e) {
                subject = null;
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
            }
            String recipients = source.optString("recipients");
            boolean read = !source.optBoolean("unread");
            boolean locked = source.optBoolean("locked");
            int transport = source.optInt("transport");

            // Identify message type
            final int folderr = folder;

            values.put("bind_id", bindId);
            values.put("sim_id", simId);
            // Transport 0 is the normal transport. For example status 1 in folder 1 becomes box 4
            // with error_type 10, and status 1 in any other folder returns null.
            if (transport == 0) {
                // normal message
                switch (status) {
                    case 0:
                        if (folderr == 0) {
                            values.put("msg_box", 1);
                            values.put("m_type", 132);
                            values.put("mx_status", 0);
                        } else {
                            values.put("msg_box", 2);
                            values.put("m_type", 128);
                            values.put("mx_status", 0);
                        }
                        break;
                    case 1:
                        if (folderr == 1) {
                            values.put("msg_box", 4);
                            values.put("m_type", 128);
                            values.put("mx_status", 0);
                            values.put("error_type", 10);
                        } else {
                            MmsLog.logWarning("Cannot identify folder=" + folderr +
                                    " for a failed normal message");
                            return null;
                        }
                        break;
                    case 2:
                        MmsLog.logWarning("does not support delivered normal message yet.");
                        if (folderr == 1) {
                            values.put("msg_box", 2);
                            values.put("m_type", 128);
                            values.put("mx_status", 0);
                        } else {
                            MmsLog.logWarning("Cannot identify folder=" + folderr +
                                    " for a delivered normal message");
                            return null;
                        }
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
                        if (folderr == 0) {
                            values.put("msg_box", 1);
                            values.put("m_type", 132);
                            values.put("mx_status", 65537);
                        } else {
                            values.put("msg_box", 2);
                            values.put("m_type", 128);
                            values.put("mx_status", 16);
                        }
                        break;
                    case 1:
                        if (folderr == 1) {
                            values.put("msg_box", 2);
                            values.put("m_type", 128);
                            values.put("mx_status", 131073);
                        } else {
                            MmsLog.logWarning("Cannot identify folder=" + folderr +
                                    " for a failed mx message");
                            return null;
                        }
                        break;
                    case 2:
                        if (folderr == 1) {
                            values.put("msg_box", 2);
                            values.put("m_type", 128);
                            values.put("mx_status", 17);
                        } else {
                            MmsLog.logWarning("Cannot identify folder=" + folderr +
                                    " for a delivered mx message");
                            return null;
                        }
                        break;
                    default:
                        MmsLog.logWarning("Cannot identify status=" + status + " for a mx message");
                        return null;
                }
            }

            // common content
            values.put("date", localTime / 1000L);
            values.put("date_ms_part", localTime % 1000L);
            values.put("date_sent", serverTime / 1000L);

            // An entry without a pduLink stores "" and not null.
            if (TextUtils.isEmpty(pduUrl)) {
                values.put("file_id", "");
            } else {
                values.put("file_id", pduUrl);
            }

            if (TextUtils.isEmpty(subject)) {
                values.put("sub", "");
                values.put("sub_cs", (Integer) null);
            } else {
                values.put("sub", subject);
                values.put("sub_cs", 106);
            }
            // applyServerResults removes this key before updating an uploaded row.
            values.put("addresses", recipients);
            // Overrides the boolean put above, storing the flag as 0 for every non-deleted entry.
            values.put("deleted", 0);

            values.put("read", read ? 1 : 0);
            values.put("locked", locked ? 1 : 0);
            values.put("ct_t", "application/vnd.wap.multipart.related");
        }
        return values;
    }

    /**
     * Returns true when no rows remain or when the Wi-Fi check stops it, and false on interrupt or
     * on a provider, I/O or network failure. Rows whose data is missing or unusable are deleted
     * along with their linked row, rather than retried.
     */
    public boolean downloadPendingMms() {
        Cursor c = null;
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            ArrayList<byte[]> payloads = new ArrayList<byte[]>();
            
            ArrayList<Long> downloadedIds = new ArrayList<>();
            
            ArrayList<ContentProviderOperation> partOps = new ArrayList<ContentProviderOperation>();
            ArrayList<byte[]> partPayloads = new ArrayList<byte[]>();
            
            ArrayList<Long> updatedPduMsgIds = new ArrayList<>();
            
            while (true) {
                // nextDownloadRow requeries when the cursor runs out, so the loop ends only when a
                // query returns no rows or fails.
                c = nextDownloadRow(c);
                if (c == null) {
                    break;
                }
                if (Thread.currentThread().isInterrupted()) {
                    MmsLog.logWarning("Sync interrupted!");
                    return false;
                }
                // Stopping here leaves the rows collected since the last flush with need_download
                // still 1, because only the flush clears the flag.
                if (wifiOnly && !NetworkUtils.checkWifiAvailability(mContext)) {
                    MmsLog.logVerbose("No wifi, bail out.");
                    return true;
                }
                long id = c.getLong(0);
                long toBeUpdatedPduMsgId = MmsImportToLocalUtils.getToBeUpdatedPduMsgId(mContext, String.valueOf(id));
                String fileId = c.getString(1);
                if (TextUtils.isEmpty(fileId)) {
                    MmsLog.logError("fileId for " + id + " is null or empty");
                    addDeleteOperation(id, operations, payloads, Telephony.Mms.CONTENT_URI);
                    addDeleteOperation(toBeUpdatedPduMsgId, operations, payloads, Uri.parse("content://mms"));
                } else {
                    // Argument names cross over here. operations and payloads fill downloadPart's
                    // partOps and partPayloads and are written by writeMmsSelterixPartFiles.
                    // partOps and partPayloads fill its localOps and localPayloads and are written
                    // by writeMmsLocalPartFiles.
                    if (downloadPart(operations, payloads, partOps, partPayloads, id, fileId)) {
                        downloadedIds.add(id);
                        updatedPduMsgIds.add(toBeUpdatedPduMsgId);
                    } else {
                        MmsLog.logWarning("Invalid data for " + id + ", file id: " + fileId);
                        addDeleteOperation(id, operations, payloads, Telephony.Mms.CONTENT_URI);
                        addDeleteOperation(toBeUpdatedPduMsgId, operations, payloads, Uri.parse("content://mms"));
                    }
                }

                // Apply write when there is enough blobs or it is the last row.
                if (payloads.size() >= 5 || c.isLast()) {
                    MiCloudMmsCodec.writeMmsLocalPartFiles(mResolver, partOps, partPayloads);
                    MiCloudMmsCodec.writeMmsSelterixPartFiles(mResolver, operations, payloads);
                    markDownloadedAndPreview(downloadedIds);
                }
            }
            return true;
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return false;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            return false;
        } catch (IOException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
            return false;
        } catch (NetworkErrorException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns a cursor placed on the next row to handle, or null when a fresh query fails (counted
     * as an I/O error) or finds nothing. An exhausted cursor is closed here, so the caller must
     * not close it again.
     */
    private Cursor nextDownloadRow(Cursor c) {
        if (c != null) {
            if (c.moveToNext()) {
                return c;
            }
            c.close();
        }
        // Each query takes up to five not-deleted rows still flagged for download, ordered by date
        // descending.
        c = mResolver.query(MmsSyncUris.MMS_URI, fileIdProjection, "need_download=1 AND deleted=0", null,
                "date DESC LIMIT 5");
        if (c == null) {
            MmsLog.logError("Failed to access mms info in database");
            mSyncResult.stats.numIoExceptions++;
            return null;
        }
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }
        return c;
    }

    /**
     * Downloads the body once and builds write operations from the same bytes into both list
     * pairs. Returns false for a missing download or a content, parameter or server error, so the
     * caller deletes the row. Other IOException and NetworkErrorException failures propagate and
     * end the whole download.
     */
    private boolean downloadPart(ArrayList<ContentProviderOperation> partOps, ArrayList<byte[]> partPayloads,
            ArrayList<ContentProviderOperation> localOps, ArrayList<byte[]> localPayloads, long id, String fileId)
            throws IOException, NetworkErrorException {
        try {
            if (mediaClient == null) {
                mediaClient = new MiCloudRichMediaManager(mContext, mAccount);
            }
            byte[] data = mediaClient.download(fileId, "mms");
            if (data == null) {
                MmsLog.logError("Fail to download file " + fileId);
                return false;
            }
            if(CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("Got " + data.length + " bytes for file " + fileId
                    + " of mms " + id);
            }
            MiCloudMmsCodec.makeMmsPartWriteOps(partOps, partPayloads, id, data, true);
            MiCloudMmsCodec.makeMmsLocalPartWriteOps(mContext, localOps, localPayloads, id, data);
        } catch (EOFException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
            return false;
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            return false;
        } catch (MiCloudParameterError e) {
            MmsLog.logException(e);
            return false;
        } catch (MiCloudRichMediaServerException e) {
            MmsLog.logException(e);
            return false;
        } catch (IllegalArgumentException e) {
            MmsLog.logException(e);
            return false;
        }
        return true;
    }
    
    /**
     * Each delete is paired with a null payload, so ops and payloads keep the same length.
     */
    private void addDeleteOperation(long id, ArrayList<ContentProviderOperation> ops,
            ArrayList<byte[]> payloads, Uri uri) {
        ContentProviderOperation op = ContentProviderOperation.newDelete(uri)
                .withSelection("_id=" + id, null)
                .build();
        payloads.add(null);
        ops.add(op);
    }

    /**
     * For ids 4, 9 and 12 the selection is "_id IN (4,9,12)". Those rows leave the need_download
     * query, and the same ids go to the preview service. An empty list does nothing.
     */
    private void markDownloadedAndPreview(ArrayList<Long> resetIds) {
        if (!resetIds.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put("need_download", 0);
            StringBuilder selection = new StringBuilder();
            selection.append('(');
            long[] idArray = new long[resetIds.size()];
            for (int i = 0; i < resetIds.size(); i++) {
                if (i > 0) {
                    selection.append(',');
                }
                selection.append(String.valueOf(resetIds.get(i)));
                idArray[i] = resetIds.get(i);
            }
            selection.append(')');

            mResolver.update(MmsSyncUris.MMS_URI, values, "_id IN " + selection, null);

            Intent intent = new Intent("com.xiaomi.mms.providers.Telephony.MAKE_MMS_PREVIEW");
            // Limiting the intent to this app's package sends the preview request only to its own
            // service.
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("_id", idArray);
            mContext.startService(intent);
            
            // Cleared so the next flush does not mark or preview the same ids again.
            resetIds.clear();
        }
    }
    
    public void writeDownloadedMms(ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException, RemoteException {
        if (operations != null && operations.size() > 0) {
            // The results are summarized into mSyncResult. The list is cleared afterwards so the
            // same operations are not applied again, and null or empty input does nothing.
            ContentProviderResult[] results = mResolver.applyBatch(
                    "com.xiaomi.mms.providers.MmsProvider", operations);
            HashMap counts =
                    MmsSyncHelper.summarizeResults(results, mSyncResult);
            if(CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("writeDownloadedMms     counts = " + counts);
            }
            operations.clear();
        }
    }
}
