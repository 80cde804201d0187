/*
 * Syncs sticky-thread state for one cloud account in both directions through the threads sync
 * content URI. Upload first flags dirty rows (sync_state 0) as in progress (1). It then sends them
 * in pages of up to ten as JSON requests and writes the server's per-item answers back in one
 * batch per page, so rows end at 2, 3 or 4 or return to 0. Download pages forward from the marker
 * kept in system settings, inserting or unsticking threads, and stores each new marker.
 * uploadDirtyThreads must run on the same instance before downloadThreads, because only it creates
 * tagBuilder, whose comma-joined tags from upload replies go out with every download request.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MmsThreadSyncer {
    // 上行thread的个数限制
    private static final int UPLOAD_THREAD_LIMIT = 10;
    /**
     * Number of pending download operations at which applyDownloadedEntries flushes its batch
     * before reading further entries.
     */
    private static final int DOWNLOAD_THREAD_LIMIT = 10;

    private final ExtendedAuthToken passport;
    private final Account mAccount;
    private final SyncResult syncResult;
    private final ContentResolver mResolver;
    /**
     * Created afresh by each uploadDirtyThreads call and filled with every tag the server returns
     * for uploaded threads, each followed by a comma; it stays null until an upload has run.
     */
    private StringBuilder tagBuilder;
    private final Context mContext;

    // in case of processing duplicated data
    private final HashSet<String> seenSourceIds = com.google.common.collect.Sets.newHashSet();
    

    public MmsThreadSyncer(Context context, ContentResolver resolver, Account account, ExtendedAuthToken credential, SyncResult syncResult) {
        mContext = context;
        mResolver = resolver;
        mAccount = account;
        passport = credential;
        this.syncResult = syncResult;
    }

    /**
     * sync回话数据到server
     */
    public boolean uploadDirtyThreads() {
        MmsLog.logVerbose("Start uploading...");

        // Flags every dirty row once, up front; the loop reads only state 1, and each later update
        // is guarded by sync_state=1, so a row that has left state 1 in the meantime is not
        // overwritten.
        ContentValues values = new ContentValues(1);
        values.put("sync_state", 1);
        mResolver.update(MmsSyncUris.THREADS_SYNC_URI, values, "sync_state=0", null);

        tagBuilder = new StringBuilder();
        // Passes repeat until the query finds no row left in state 1, the thread is interrupted,
        // or a step fails and returns false.
        while (!Thread.currentThread().isInterrupted()) {

            ArrayList<Long> uploadThreadIds = new ArrayList<Long>();
            // Ordering by date DESC with the limit sends the ten most recent in-progress threads
            // first.
            Cursor c = mResolver.query(MmsSyncUris.THREADS_SYNC_URI,
                    threadColumns,
                    "sync_state=1",
                    null,
                    "date DESC LIMIT " + UPLOAD_THREAD_LIMIT);
            if (c == null) {
                MmsLog.logError("Failed to access dirty threads info in database");
                syncResult.stats.numIoExceptions++;
                return false;
            }
            String uploadData;
            try {
                MmsLog.logVerbose("Got " + c.getCount() + " dirty threads from database");

                // normal exit
                if (c.getCount() == 0) {
                    MmsLog.logVerbose("No more dirty threads. Normal exit.");
                    // Drops the trailing comma, e.g. tags 5 and 9 give "5,9," and become "5,9".
                    if (tagBuilder.length() > 0)
                        tagBuilder.setLength(tagBuilder.length() - 1);
                    return true;
                }

                MmsLog.logVerbose("Making json data for dirty threads...");
                JSONArray uploadDatas = buildUploadJson(c, uploadThreadIds);
                // A null array here means the batch that persists error and abandon flags failed,
                // so the run stops.
                uploadData = uploadDatas == null ? null : uploadDatas.toString();
            } finally {
                c.close();
            }

            if (uploadData == null) {
                MmsLog.logError("null data string");
                return false;
            }

            // no uploadable items
            if (uploadData.equals("[]")) {
                MmsLog.logVerbose("No uploadable items.");
                continue;
            }

            String uploadResStr = MmsSyncHelper.uploadDirtyMessages(mAccount, passport, syncResult, uploadData);
            if (TextUtils.isEmpty(uploadResStr)) {
                MmsLog.logWarning("No response from server. Bail.");
                return false; // leaving marked items behind
            }

            MmsLog.logVerbose("Parsing server update for uploaded threads...");
            JSONObject upadteInfo = null;
            try {
                upadteInfo = new JSONObject(uploadResStr);
            } catch (JSONException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return false;
            }

            // uploadThreadIds holds the row ids in the same order as the JSON array just sent,
            // which is how each reply item is matched back to its row.
            if (!applyUploadResponse(upadteInfo, uploadThreadIds))
                return false;

            // go for another round
        }

        MmsLog.logWarning("Sync interrupted!");
        return false;
    }

    /**
     * 返回从数据库中查询出的可上传数据的json数组
     */
    public JSONArray buildUploadJson(Cursor c, ArrayList<Long> uploadThreadIds) {
        // Rewinds before reading so every row of the cursor is visited even if it was moved
        // before.
        c.moveToPosition(-1);
        JSONArray array = new JSONArray();
        int count = 0;

        uploadThreadIds.clear();

        // 持久化setError或者标志
        ArrayList<ContentProviderOperation> persistOp = new ArrayList<ContentProviderOperation>();
        // Each row takes one of three paths: uploadable with built JSON goes into the array and id
        // list; uploadable but failing to build is set to 3; not uploadable is set to 4. The count
        // check stops once UPLOAD_THREAD_LIMIT items are collected.
        while (c.moveToNext() && count < UPLOAD_THREAD_LIMIT) {
            final long id = c.getLong(0);
            if (isUploadable(c)) {
                JSONObject jsobj = buildThreadJson(c);
                if (jsobj != null) {
                    MmsLog.logVerbose("Uploadable thread " + id + ". Mark as syncing.");
                    uploadThreadIds.add(id);
                    array.put(jsobj);
                    ++count;
                } else {
                    MmsLog.logError("Invalid thread " + id + ". Mark as error.");
                    persistOp.add(ContentProviderOperation.newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                            .withValue("sync_state", 3)
                            .withSelection("sync_state=1 AND _id=" + id,
                                    null).build());
                }
            } else {
                MmsLog.logVerbose("Unuploadable thread " + id);
                persistOp.add(ContentProviderOperation.newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                        .withValue("sync_state", 4)
                        .withSelection("sync_state=1 AND _id=" + id, null)
                        .build());
            }
        }
        // The flag updates are applied even when the array ends up empty; if the batch fails the
        // whole result becomes null, and the collected ids are not used.
        try {
            mResolver.applyBatch(
            // clean hard error and abandon flag
                    ixtavex.android.a.d.CONTENT_URI.getAuthority(), persistOp);
        } catch (RemoteException e) {
            MmsLog.logException(e);
            array = null;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            array = null;
        }

        return array;
    }

    /**
     * 上传的数据要求是： source 或者 stick_time
     */
    private boolean isUploadable(Cursor c) {
        // Columns follow threadColumns, so 1 is source and 3 is stick_time; a row qualifies with a
        // non-empty source or a non-zero stick time, otherwise there is nothing to send.
        String title = c.getString(1);
        long date = c.getLong(3);
        return (!TextUtils.isEmpty(title) || date != 0);
    }

    /**
     * 将cursor中的数据整合为json对象
     */
    public JSONObject buildThreadJson(Cursor c) {

        // All four values come from the current cursor row; the caller positions the cursor, this
        // method never moves it.
        final long id = c.getLong(0);
        final long date = c.getLong(3);
        final String source = c.getString(1);
        final long tag = c.getLong(2);

        JSONObject jsobj = null;
        JSONObject params = new JSONObject();

        String subPath = null;
        try {
            // normal update
            if (date != 0 || source == null) {
                JSONObject entry = new JSONObject();

                if (source != null) {
                    entry.put("id", source);
                    entry.put("tag", tag);
                }

                // The recipient lookup can throw IOException; any caught exception leaves jsobj
                // null, which buildUploadJson treats as an invalid thread.
                entry.put("recipients", MmsSyncHelper.getRecipientAddresses(mResolver, id, syncResult));
                entry.put("date", date);
                params.put("entry", entry);

                subPath = String.format("/mic/sms/v2/user/%s/stickythread", mAccount.name);
            } else
            // delete
            {
                subPath = String.format("/mic/sms/v2/user/%s/stickythread/%s/delete",
                        mAccount.name, source);
            }

            jsobj = new JSONObject();
            jsobj.put("path", subPath);
            jsobj.put("params", params);
        } catch (JSONException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
        } catch (IOException e) {
            MmsLog.logException(e);
            syncResult.stats.numIoExceptions++;
        }

        return jsobj;
    }

    /**
     * Turns the server reply to one upload page into row updates gathered in one batch, so nothing
     * is written unless the whole reply parses. Returns true for result "ok" once the batch
     * applies, and also for any result other than "ok" or "error"; returns false on "error" or on
     * a JSON, remote or batch failure.
     */
    public boolean applyUploadResponse(JSONObject updateInfo, ArrayList<Long> uploadThreadIds) {
        boolean success = false;
        try {
            String result = updateInfo.optString("result");
            int resultCode = updateInfo.optInt("code");
            MmsLog.logVerbose("result=" + result + " code=" + resultCode + " description="
                    + updateInfo.optString("description"));
            if (result.equals("ok")) {
                int updated = 0, deleted = 0, failed = 0;
                // A missing data object or list throws JSONException, which makes the method
                // return false without writing anything.
                JSONArray array = updateInfo.getJSONObject("data").getJSONArray("list");
                MmsLog.logVerbose("Integrating " + array.length() + " threads...");

                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                for (int i = 0; i < array.length(); ++i) {
                    // The i-th list item must answer the i-th uploaded thread, and the list must
                    // not be longer than uploadThreadIds.
                    long threadId = uploadThreadIds.get(i);

                    // 取得对应的返回结果信息
                    JSONObject infoItem = array.getJSONObject(i);

                    String res = infoItem.optString("result");
                    int code = infoItem.optInt("code");
                    // if statusString is not "ok" or "error", leave the
                    // sync to happen in the next round
                    MmsLog.logVerbose("item id=" + threadId + " result=" + res + " code=" + code
                            + " description=" + infoItem.optString("description"));

                    if (res.equals("ok")) {
                        // An ok item carrying data.entry confirms an update: the entry's values
                        // move the row to state 2, or, if the entry lacks id or tag, the row is
                        // set to 3.
                        if (infoItem.getJSONObject("data").has("entry")) {
                            JSONObject rspT = infoItem.getJSONObject("data").getJSONObject(
                                    "entry");
                            ContentValues values = toContentValues(rspT);
                            if (values != null) {
                                long tag = rspT.getLong("tag");
                                tagBuilder.append(tag);
                                tagBuilder.append(',');

                                // DO NOT write changes directly back to
                                // database, visible changes should be made only
                                // after the whole procedure has succeeded

                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                        .withValues(values)
                                        .withSelection(
                                                "sync_state=1 AND _id="
                                                        + threadId, null).build());
                            } else {
                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                        .withValue("sync_state", 3)
                                        .withSelection("sync_state=1 AND _id=" + threadId, null)
                                        .build());
                            }
                            // Counted as updated even when the row was set to the error state.
                            ++updated;
                            ++syncResult.stats.numUpdates;
                        } else {
                            // An ok item without entry confirms a delete: the row is unstuck by
                            // setting stick_time to 0 and set to state 2, and its tag still goes
                            // into tagBuilder.
                            long tag = infoItem.getJSONObject("data").getLong("tag");
                            tagBuilder.append(tag);
                            tagBuilder.append(',');
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                    .withSelection(
                                            "sync_state=1 AND _id="
                                                    + threadId, null)
                                    .withValue("stick_time", "0")
                                    .withValue("sync_state", 2).build());
                            ++syncResult.stats.numDeletes;
                            ++deleted;
                            // the real db operation is done later
                        }

                    } else if (res.equals("error")) {
                        failed++;
                        ++syncResult.stats.numSkippedEntries;
                        // mark server error or param error
                        switch (code) {
                            // Only these two codes mark the row as an error (3). Any other error
                            // code puts it back to 0, so it is sent again by the next sync.
                            case 10008:
                            case 20014:
                                MmsLog.logWarning("Parameter error. Setting error flag.");
                                ContentValues values = new ContentValues();
                                values.put("sync_state", 3);
                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI).
                                        withValues(values).
                                        withSelection(
                                                "sync_state=1 AND _id="
                                                        + threadId,
                                                null).build());
                                break;
                            default:
                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                        .withValue("sync_state", 0)
                                        .withSelection("sync_state=1 AND _id=" + threadId, null)
                                        .build());
                        }
                    }
                }// end of for-loop

                // Every row change for this page commits here together; an exception earlier in
                // the loop skips this, so no row of the page changes.
                mResolver
                        .applyBatch(ixtavex.android.a.d.CONTENT_URI.getAuthority(), ops);
                MmsLog.logVerbose(updated + " updated, " + deleted + " deleted and " + failed
                        + " skipped.");
            } else if (result.equals("error")) {
                MmsLog.logWarning(updateInfo.optString("reason"));
                return false;
            }

            // successfully reach here, i.e. result = ok or result != error
            success = true;
        } catch (JSONException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
        } catch (RemoteException e) {
            MmsLog.logException(e);
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
        }

        return success;
    }

    /**
     * The order fixes the cursor indices read elsewhere: 0 is _id, 1 source, 2 marker, 3
     * stick_time.
     */
    static final private String[] threadColumns = {
        "_id",
        "source",
        "marker",
        "stick_time"
    };

    /**
     * Maps one server entry to row values: id to source, tag to marker, date to stick_time (0 when
     * absent), plus sync_state 2. Returns null when id or tag is missing, which both the upload
     * reply and download paths treat as an invalid entry.
     */
    public ContentValues toContentValues(JSONObject inobj) {
        ContentValues values = new ContentValues();
        try {
            String id = inobj.getString("id");
            String tag = inobj.getString("tag");

            // defaultly 0
            long stickTime = inobj.optLong("date", 0);

            values.put("source", id);
            values.put("marker", tag);
            values.put("stick_time", stickTime);

            values.put("sync_state", 2);
        } catch (JSONException ex) {
            MmsLog.logException(ex);
            values = null;
        }

        return values;
    }

    /**
     * 从服务器上下载数据。根据mms_thread_marker标志位，从标志位开始取回数据，如果标志位不存在，则从0开始取
     */
    public boolean downloadThreads() {
        MmsLog.logVerbose("Start downloading...");

        // Resumes from the marker saved after the last applied page; with none stored it starts
        // from "0".
        String marker = Settings.System.getString(mResolver, "mms_thread_marker");
        if (marker == null) {
            marker = "0";
        }
        // initial value differing from marker, to enter the while loop
        String lastMarker = "-1";
        String nextMarker;
        // The loop stops once a pass leaves the marker unchanged. E.g. start "0", the server
        // answers syncTag "15", so the next pass asks from "15"; if that reply carries "15" again,
        // or is empty, unparseable or rejected, nextMarker equals marker and the loop ends
        // returning true.
        while (!TextUtils.equals(marker, lastMarker)) {

            if (Thread.currentThread().isInterrupted()) {
                MmsLog.logWarning("Sync interrupted!");
                return false;
            }

            MmsLog.logVerbose("Syncing from " + marker);

            // stays at the current marker unless the server returns a new one
            nextMarker = marker;
            
            String downloadThreadJson = null;
            try {
                String url = MmsSyncUris.MMS_BASE_URL
                        + String.format("/mic/sms/v2/user/%s/stickythread", mAccount.name);
                
                // Each page request carries the current marker and the tags gathered during
                // upload.
                downloadThreadJson = MmsSyncHelper.fetchMessagesPage(url, passport, mAccount, marker, tagBuilder.toString());
            } catch (IOException ex) {
                MmsLog.logException(ex);
                syncResult.stats.numIoExceptions++;
                // Network and decryption failures end the sync with false, while parse failures
                // and empty replies below only end the loop, which then returns true.
                return false;
            } catch (IllegalBlockSizeException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return false;
            } catch (BadPaddingException e) {
                MmsLog.logException(e);
                syncResult.stats.numParseExceptions++;
                return false;
            }

            if (!TextUtils.isEmpty(downloadThreadJson)) {
                MmsLog.logVerbose("Parsing downloaded threads...");
                try {
                    JSONObject threadsJo = new JSONObject(downloadThreadJson);
                    // The marker is saved only after the page's entries were applied, so a failed
                    // page is fetched again from the old marker by the next sync.
                    if (applyDownloadedEntries(threadsJo)) {
                        JSONObject data = threadsJo.getJSONObject("data");
                        nextMarker = data.getString("syncTag");

                        // record marker
                        Settings.System.putString(mResolver, "mms_thread_marker", nextMarker);

                        MmsLog.logVerbose(marker + " to " + nextMarker);
                    }
                } catch (JSONException e) {
                    MmsLog.logException(e);
                    syncResult.stats.numParseExceptions++;
                }
            } else {
                MmsLog.logWarning("No response from server. Bail.");
            }

            // iterate until reaching nothing, i.e. no new data to download
            lastMarker = marker;
            marker = nextMarker;

        }

        return true;
    }

    /**
     * 将下载到的数据，同步到本地数据库中
     */
    public boolean applyDownloadedEntries(JSONObject downloadThreadJO) {
        boolean success = false;
        try {
            String result = downloadThreadJO.optString("result");
            int resultCode = downloadThreadJO.optInt("code");
            MmsLog.logVerbose("result=" + result + " code=" + resultCode + " description="
                    + downloadThreadJO.optString("description"));
            if (result.equals("ok")) {
                JSONObject data = downloadThreadJO.getJSONObject("data");
                JSONArray rawEntries = data.getJSONArray("entries");
                MmsLog.logVerbose("Integrating " + rawEntries.length() + " threads downloaded.");

                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // One shared value set used for every deleted thread: it only clears the stick
                // time.
                ContentValues values = new ContentValues(1);
                values.put("stick_time", 0);
                for (int i = 0; i < rawEntries.length(); i++) {
                    JSONObject entry = rawEntries.getJSONObject(i);
                    // Any status other than "normal", including a missing one, counts as deleted.
                    boolean isThreadDeleted = !"normal".equals(entry.optString("status"));
                    String source = entry.optString("id");

                    if (seenSourceIds.contains(source)) {
                        MmsLog.logError("duplicated source id " + source);
                    } else {
                        seenSourceIds.add(source);
                    }
                    if (isThreadDeleted) {
                        if (!TextUtils.isEmpty(source)) {
                            // Deleted threads are matched by source, not by row id, and only
                            // unstuck; if no row has that source, nothing changes.
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                    .withSelection("source=?", new String[] {
                                        source
                                    })
                                    .withValues(values).build());
                        } else {
                            MmsLog.logWarning("parseDownloadJson: Downloaded an deleted entry with source==null");
                        }

                    } else {

                        // Normal entries are inserted through the insert URI with the recipients
                        // string as a query parameter; a missing recipients field throws and
                        // aborts the page, but batches already flushed stay applied.
                        Uri url = MmsSyncUris.THREADS_INSERT_URI
                                .buildUpon()
                                .appendQueryParameter("recipient", entry.getString("recipients"))
                                .build();

                        ContentValues upValues = toContentValues(entry);
                        if (upValues != null) {
                            ops.add(ContentProviderOperation.newInsert(url)
                                    .withValues(upValues).build());
                        } else {
                            MmsLog.logWarning("parseDownloadJson: Downloaded an invalid entry");
                        }
                    }
                    // Flushes at ten pending operations; applyBatchOperations empties the list, so
                    // no operation is applied twice.
                    if (ops.size() >= DOWNLOAD_THREAD_LIMIT) {
                        applyBatchOperations(ops);
                    }

                }
                // Applies whatever is left, possibly an empty list.
                applyBatchOperations(ops);
            } else if (result.equals("error")) {
                MmsLog.logWarning(downloadThreadJO.optString("reason"));
                return false;
            }

            // successfully returned from anywhere but the one above
            success = true;
        } catch (JSONException e) {
            MmsLog.logException(e);
            syncResult.stats.numParseExceptions++;
        } catch (RemoteException e) {
            MmsLog.logException(e);
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
        }

        return success;
    }

    // execute batch operations and log the summarized results
    public void applyBatchOperations(ArrayList<ContentProviderOperation> ops)
            throws OperationApplicationException, RemoteException {
        // If applyBatch throws, the list is not cleared and the exception passes to the caller's
        // catch.
        ContentProviderResult[] results =
                mResolver.applyBatch(ixtavex.android.a.d.CONTENT_URI.getAuthority(),
                        ops);

        MmsLog.logVerbose("" + MmsSyncHelper.summarizeResults(results, syncResult));
        // Clearing lets the caller keep appending to the same list after a flush.
        ops.clear();

    }
}
