/*
 * Synchronizes the sticky-thread state of local message threads with a server, in both directions.
 * uploadDirtyThreads moves rows from sync_state 0 to 1 and then sends them in batches of up to 10.
 * buildUploadArray and buildThreadJson turn each batch into path/params requests, and
 * applyUploadResponse writes each server result back to its row. downloadThreads then pages
 * through server changes from a marker kept in system settings, and applyDownloadResponse inserts
 * or clears rows. dirtyIds carries the tags acknowledged during upload into the download requests,
 * so the upload must run first on the same instance.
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

import ixtavex.android.provider.Telephony;

import com.xiaomi.common.library.CommonConstants;

import callatra.com.google.android.collects.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the state of a single sync run: the seen source ids and the acknowledged
 * markers live only as long as the object.
 */
public class StickyThreadSync {
    /**
     * The order fixes the cursor indexes read below (0 _id, 1 source, 2 marker, 3 stick_time).
     * Reordering the array breaks every getLong and getString call that uses them.
     */
    private static final String[] THREAD_PROJECTION = {
        "_id",
        "source",
        "marker",
        "stick_time"
    };

    private final ContentResolver mResolver;
    private final Account mAccount;
    private final ExtendedAuthToken mExtToken;
    private final Context mContext;
    private final SyncResult mSyncResult;
    /**
     * Collects source ids from downloaded entries across all pages handled by this instance. A
     * repeat is only logged.
     */
    private final HashSet<String> seenSourceIds = Sets.newHashSet();
    /**
     * Holds comma-separated tags that the server acknowledged during upload; downloadThreads sends
     * it with each page request. It stays null until uploadDirtyThreads runs. For example,
     * acknowledged tags 5 and 7 build "5,7,", which is trimmed to "5,7" on a normal exit.
     */
    private StringBuilder dirtyIds;

    public StickyThreadSync(Context context, ContentResolver resolver, Account account, ExtendedAuthToken token, SyncResult syncResult) {
        mContext = context;
        mResolver = resolver;
        mAccount = account;
        mExtToken = token;
        mSyncResult = syncResult;
    }

    /**
     * Returns true only when the loop ends because no rows are left at sync_state 1. An interrupt,
     * a null cursor, an empty or unparsable response, a failed state batch or a failed apply
     * returns false. Rows handled in earlier passes keep their new states.
     */
    public boolean uploadDirtyThreads() {
        boolean success = true;
        if (CommonConstants.IS_DEBUG) {
            MmsLog.logVerbose("Start uploading...");
        }

        ContentValues values = new ContentValues(1);
        values.put("sync_state", Integer.valueOf(1));
        // Claims every row at 0 for this run by moving it to 1. The query and every update below
        // select on sync_state=1, so a row set to 0 after this point waits for the next sync.
        mResolver.update(MmsSyncUris.THREADS_SYNC_URI, values, "sync_state=0", null);

        // Created fresh on each run, so tags from an earlier call are dropped.
        dirtyIds = new StringBuilder();
        // Each pass re-queries rows still at sync_state=1. The loop ends only when none are left,
        // or on a failure. It therefore depends on each pass moving rows out of state 1.
        for (;;) {
            // Checked at the top of each pass, so an interrupt stops the run between batches, not
            // inside one.
            if (Thread.currentThread().isInterrupted()) {
                MmsLog.logWarning("Sync interrupted!");
                success = false;
                break;
            }

            // buildUploadArray fills this list in the same order as the JSON array.
            // applyUploadResponse relies on that order to match server results to threads by
            // position.
            ArrayList<Long> dirtyThreadIds = new ArrayList<Long>();

            // Takes the newest 10 rows by date. A batch can send fewer than 10 items, because rows
            // that can't be sent are moved to 3 or 4 instead.
            Cursor cursor = mResolver.query(MmsSyncUris.THREADS_SYNC_URI, THREAD_PROJECTION, "sync_state=1", null,
                    "date DESC LIMIT 10");
            if (cursor == null) {
                MmsLog.logError("Failed to access dirty threads info in database");
                success = false;
                mSyncResult.stats.numIoExceptions++;
                break;
            }

            try {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Got " + cursor.getCount() + " dirty threads from database");
                }

                if (cursor.getCount() == 0) {
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("No more dirty threads. Normal exit.");
                    }
                    // The trailing comma is removed only on this normal exit; the other exits
                    // leave it in place.
                    if (dirtyIds.length() > 0) {
                        dirtyIds.setLength(dirtyIds.length() - 1);
                    }
                    break;
                }

                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Making json data for dirty threads...");
                }
                JSONArray uploadArray = buildUploadArray(cursor, dirtyThreadIds);
                // A null array means the state batch in buildUploadArray failed, and the else
                // branch below treats it as a failure.
                String uploadData = uploadArray != null ? uploadArray.toString() : null;
                if (uploadData != null) {
                    // An empty array means every row in this batch was marked 3 or 4 above, so
                    // the next batch is queried.
                    if (uploadData.equals("[]")) {
                        MmsLog.logVerbose("No uploadable items.");
                        continue;
                    } else {
                        // The whole batch goes in one request. applyUploadResponse expects the
                        // reply's data.list to hold one item per uploaded thread.
                        String response = MmsSyncHelper.uploadDirtyMessages(mAccount, mExtToken, mSyncResult, uploadData);
                        if (TextUtils.isEmpty(response)) {
                            MmsLog.logWarning("No response from server. Bail.");
                            success = false;
                            break;
                        }

                        if (CommonConstants.IS_DEBUG) {
                            MmsLog.logVerbose("Parsing server update for uploaded threads...");
                        }
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException e) {
                            MmsLog.logException(e);
                            mSyncResult.stats.numParseExceptions++;
                            success = false;
                            break;
                        }
                        // Items that return ok or error move their rows out of state 1 (to 0, 2 or
                        // 3). That lets the next query reach rows it has not seen yet.
                        if (!applyUploadResponse(json, dirtyThreadIds)) {
                            success = false;
                            break;
                        }
                    }
                }
                else {
                    success = false;
                    MmsLog.logError("null data string");
                    break;
                }
            } finally {
                // The finally block closes the cursor on every path, including continue and break.
                cursor.close();
            }
        }

        return success;
    }

    /**
     * Reads the cursor from its first row and adds up to 10 request objects to the array, with
     * their thread ids added to threadIds in the same order. Rows that can't be sent are moved in
     * one batch, to 4 (not uploadable) or 3 (no JSON could be built). Returns null if that batch
     * fails; threadIds is still filled in that case.
     */
    public JSONArray buildUploadArray(Cursor cursor, ArrayList<Long> threadIds) {
        // Rewinds the cursor so the loop starts at the first row even if it was moved before.
        cursor.moveToPosition(-1);
        JSONArray array = new JSONArray();
        int itemCount = 0;
        threadIds.clear();
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // itemCount counts only rows added to the array, so rows marked 3 or 4 don't use up the 10
        // slots. The query already caps the cursor at 10 rows.
        while (cursor.moveToNext() && itemCount < 10) {
            long threadId = cursor.getLong(0);

            if (isUploadable(cursor)) {
                JSONObject threadJson = buildThreadJson(cursor);
                if (threadJson != null) {
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("Uploadable thread " + threadId
                                + ". Mark as syncing.");
                    }
                    threadIds.add(threadId);
                    array.put(threadJson);
                    itemCount += 1;
                } else {
                    MmsLog.logError("Invalid thread " + threadId
                            + ". Mark as error.");
                    ops.add(ContentProviderOperation
                            .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                            .withValue("sync_state", Integer.valueOf(3))
                            .withSelection("sync_state=1 AND _id=" + threadId, null).build());
                }
            } else {
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Unuploadable thread " + threadId);
                }
                // The sync_state=1 guard leaves the row unchanged if its state was changed since
                // the query.
                ops.add(ContentProviderOperation
                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                        .withValue("sync_state", Integer.valueOf(4))
                        .withSelection("sync_state=1 AND _id=" + threadId, null).build());

            }
        }

        // The ops list is empty when every row could be sent; the batch is still applied.
        try {
            mResolver.applyBatch(Telephony.Threads.CONTENT_URI.getAuthority(),
                    ops);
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
     * A row can be sent if it has a source or a nonzero stick_time. Only a row with stick_time 0
     * and an empty source is held back, since the delete path built in buildThreadJson needs a
     * source.
     */
    private boolean isUploadable(Cursor cursor) {
        String source = cursor.getString(1);
        long stickTime = cursor.getLong(3);
        boolean delete = stickTime == 0 ? true : false;
        return !TextUtils.isEmpty(source) || !delete;
    }

    /**
     * Returns {path, params}. stick_time 0 with a source builds a delete path with empty params;
     * for source "abc" that is /mic/sms/v2/user/<account>/stickythread/abc/delete. Otherwise the
     * entry holds the recipients and stick_time as date, plus id and tag when the row already has
     * a source, and is posted to the stickythread path. Returns null on a JSON or recipient-lookup
     * failure.
     */
    public JSONObject buildThreadJson(Cursor cursor) {
        JSONObject json = null;

        long threadId = cursor.getLong(0);
        long stickTime = cursor.getLong(3);
        String source = cursor.getString(1);
        long marker = cursor.getLong(2);
        boolean delete = stickTime == 0 ? true : false;

        JSONObject request = new JSONObject();
        try {

            String path = null;

            if (delete && source != null) {
                path = String.format("/mic/sms/v2/user/%s/stickythread/%s/delete", mAccount.name, source);
            } else {
                JSONObject entry = new JSONObject();
                if (source != null) {
                    entry.put("id", source);
                    entry.put("tag", marker);
                }
                // getRecipientAddresses can throw IOException. The catch below handles it and
                // counts it as an I/O error.
                entry.put("recipients", MmsSyncHelper.getRecipientAddresses(mResolver, threadId, mSyncResult));
                entry.put("date", stickTime);
                request.put("entry", entry);
                path = String.format("/mic/sms/v2/user/%s/stickythread", mAccount.name);
            }

            // json is created only after the request is complete, so any exception leaves null.
            // buildUploadArray then marks the row as 3.
            json = new JSONObject();
            json.put("path", path);
            json.put("params", request);

        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
        } catch (IOException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numIoExceptions++;
        }
        return json;
    }

    /**
     * Reads data.list and pairs item i with threadIds.get(i), so the list must be in upload order
     * and no longer than threadIds. All row updates are collected first and applied in one batch.
     * A JSON or batch failure returns false. A top-level result other than "ok" or "error" returns
     * true with nothing changed.
     */
    public boolean applyUploadResponse(JSONObject response, ArrayList<Long> threadIds) {
        boolean success = true;
        try {
            String result = response.optString("result");
            int code = response.optInt("code");
            String description = response.optString("description");

            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("result=" + result +
                        " code=" + code +
                        " description=" + description);
            }

            // Only a top-level "ok" leads to row updates.
            if (result.equals("ok")) {
                JSONArray data = response.getJSONObject("data").getJSONArray("list");
                int updatedNum = 0;
                int deletedNum = 0;
                int skippedNum = 0;
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Integrating " + data.length() + " threads...");
                }
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                for (int i = 0; i < data.length(); i++) {
                    long threadId = threadIds.get(i);
                    JSONObject item = data.getJSONObject(i);
                    result = item.optString("result");
                    code = item.optInt("code");
                    description = item.optString("description");
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("item id=" + threadId + " result=" + result +
                                " code=" + code +
                                " description=" + description);
                    }

                    if (result.equals("ok")) {
                        // An entry in the item's data means the server stored an insert or update.
                        // Its id and tag become the row's source and marker, and the state becomes
                        // 2.
                        if (item.getJSONObject("data").has("entry")) {
                            JSONObject entry = item.getJSONObject("data").getJSONObject("entry");
                            ContentValues values = toThreadValues(entry);
                            if (values != null) {
                                long marker = entry.getLong("tag");
                                // The tag is collected here so downloadThreads can pass it to
                                // fetchMessagesPage.
                                dirtyIds.append(marker).append(',');

                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                        .withValues(values)
                                        .withSelection("sync_state=1 AND _id=" + threadId, null).build());
                            } else {
                                ops.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                        .withValue("sync_state", Integer.valueOf(3))
                                        .withSelection("sync_state=1 AND _id=" + threadId, null).build());
                            }
                            // This counts as updated even when toThreadValues returned null and the
                            // row was marked as error (3).
                            updatedNum++;
                            mSyncResult.stats.numUpdates++;
                        } else {
                            // No "entry" means the server acknowledged a delete. stick_time is
                            // reset and the row's sync_state moves to 2.
                            long marker = item.getJSONObject("data").getLong("tag");
                            dirtyIds.append(marker);
                            dirtyIds.append(',');

                            // The sync_state=1 guard means a row that was changed locally after
                            // being claimed is not touched.
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                    .withSelection("sync_state=1 AND _id=" + threadId, null)
                                    .withValue("stick_time", "0")
                                    .withValue("sync_state", Integer.valueOf(2)).build());
                            mSyncResult.stats.numDeletes++;
                            deletedNum++;
                        }
                    } else if (result.equals("error")) {
                        skippedNum++;
                        mSyncResult.stats.numSkippedEntries++;
                        // Only these two codes mark the row as error (3). Any other error code
                        // puts the row back to sync_state=0, so the next sync sends it again.
                        switch (code) {
                        case 10008:
                        case 20014:
                            MmsLog.logWarning("Parameter error. Setting error flag.");
                            ContentValues values = new ContentValues();
                            values.put("sync_state", Integer.valueOf(3));
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                    .withValues(values)
                                    .withSelection("sync_state=1 AND _id=" + threadId, null).build());
                            break;
                        default:
                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                    .withValue("sync_state", Integer.valueOf(0))
                                    .withSelection("sync_state=1 AND _id=" + threadId, null).build());
                            break;
                        }
                    }
                }
                // Rows change only here, after the whole list has been read. A parse error before
                // this point leaves every row of the batch at state 1.
                mResolver.applyBatch(Telephony.Threads.CONTENT_URI
                        .getAuthority(), ops);
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose(updatedNum + " updated, " + deletedNum
                            + " deleted and " + skippedNum + " skipped.");
                }
            } else if (result.equals("error")) {
                // The server's reason is logged, and the run stops through the false return.
                String reason = response.optString("reason");
                MmsLog.logWarning(reason);
                success = false;
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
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
     * Maps a server entry to row values: id to source, tag to marker, date to stick_time (0 if
     * absent), and sync_state 2. Returns null if id or tag is missing. For example,
     * {"id":"s1","tag":"42","date":5000} gives source s1, marker 42, stick_time 5000 and
     * sync_state 2.
     */
    public ContentValues toThreadValues(JSONObject entry) {
        ContentValues values = new ContentValues();
        try {
            String source = entry.getString("id");
            String marker = entry.getString("tag");
            long stick_time = entry.optLong("date", 0);
            values.put("source", source);
            values.put("marker", marker);
            values.put("stick_time", stick_time);
            values.put("sync_state", Integer.valueOf(2));
        } catch (JSONException e) {
            MmsLog.logException(e);
            values = null;
        }
        return values;
    }

    /**
     * Fetches pages of server changes starting from the saved marker. Each page that applies
     * cleanly saves its syncTag before the next request, so a later failure resumes from the last
     * saved page. Returns false on an interrupt, an exception or a rejected page. An empty
     * response ends the loop and leaves success as it was.
     */
    public boolean downloadThreads() {
        // "-1" differs from any saved value other than "-1", so the loop runs at least once in the
        // usual case.
        String marker = "-1";
        String newMarker = Settings.System.getString(mResolver, "mms_thread_marker");
        if (newMarker == null) {
            // With no saved marker, the download starts from "0".
            newMarker = "0";
        }

        boolean success = true;

        if (CommonConstants.IS_DEBUG) {
            MmsLog.logVerbose("Start downloading...");
        }

        // Keep fetching until the server no longer advances the marker.
        while (!TextUtils.equals(newMarker, marker)) {
            if (Thread.currentThread().isInterrupted()) {
                MmsLog.logWarning("Sync interrupted!");
                success = false;
                break;
            }

            // For example, a saved "0" gets syncTag "15". The next pass sends "15"; if the server
            // answers "15" again, the marker and newMarker match and the loop ends after two
            // requests.
            marker = newMarker;
            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("Syncing from " + marker);
            }

            String response = null;

            try {
                // dirtyIds is read here, so uploadDirtyThreads must already have run on this
                // instance.
                response = MmsSyncHelper.fetchMessagesPage(MmsSyncUris.MMS_BASE_URL
                        + String.format("/mic/sms/v2/user/%s/stickythread",
                                mAccount.name), mExtToken, mAccount, marker, dirtyIds.toString());

                if (!TextUtils.isEmpty(response)) {
                    if (CommonConstants.IS_DEBUG) {
                        MmsLog.logVerbose("Parsing downloaded threads...");
                    }
                    JSONObject json = new JSONObject(response);
                    // The marker is saved only after the page's rows are written. A page that
                    // fails is fetched again from the same saved marker on the next sync.
                    if (applyDownloadResponse(json)) {
                        newMarker = json.getJSONObject("data")
                                .getString("syncTag");
                        Settings.System.putString(mResolver, "mms_thread_marker", newMarker);
                        if (CommonConstants.IS_DEBUG) {
                            MmsLog.logVerbose(marker + " to " + newMarker);
                        }
                    } else {
                        // A false result ends the loop and clears success.
                        success = false;
                        break;
                    }
                } else {
                    MmsLog.logWarning("No response from server. Bail.");
                    break;
                }
            } catch (IOException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numIoExceptions++;
                success = false;
                break;
            } catch (IllegalBlockSizeException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                success = false;
                break;
            } catch (BadPaddingException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                success = false;
                break;
            } catch (JSONException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                success = false;
                break;
            }
        }
        return success;
    }

    /**
     * Writes one page of server entries. Entries with status "normal" are inserted through
     * THREADS_INSERT_URI with the recipients as a query parameter. Any other status clears
     * stick_time on rows whose source matches the entry id. Operations are flushed every 10 and at
     * the end, so a later failure leaves earlier flushes applied. Returns false for "error" or an
     * exception, and true otherwise, including for an unknown result.
     */
    public boolean applyDownloadResponse(JSONObject response) {
        boolean success = false;
        try {
            String result = response.optString("result");
            int code = response.optInt("code");
            String description = response.optString("description");

            if (CommonConstants.IS_DEBUG) {
                MmsLog.logVerbose("result=" + result + " code=" + code
                        + " description=" + description);
            }

            if (result.equals("ok")) {
                JSONArray entries = response.getJSONObject("data")
                        .getJSONArray("entries");
                if (CommonConstants.IS_DEBUG) {
                    MmsLog.logVerbose("Integrating " + entries.length() + " threads downloaded.");
                }

                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                ContentValues values = new ContentValues(1);
                // This one object is used by every delete op of the page. Only stick_time is
                // cleared; sync_state is not touched.
                values.put("stick_time", Integer.valueOf(0));
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);

                    boolean deleted = false;
                    // A missing status also counts as deleted, because optString returns "", which
                    // is not "normal".
                    if (!"normal".equals(entry.optString("status"))) {
                        deleted = true;
                    }

                    String sourceId = entry.optString("id");
                    // A duplicate is only logged; the entry is still applied.
                    if (this.seenSourceIds.contains(sourceId)) {
                        MmsLog.logError("duplicated source id " + sourceId);
                    } else {
                        this.seenSourceIds.add(sourceId);
                    }

                    if (deleted) {
                        if (!TextUtils.isEmpty(sourceId)) {

                            ops.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.THREADS_SYNC_URI)
                                    .withSelection("source=?", new String[] { sourceId })
                                    .withValues(values).build());

                        } else {
                            MmsLog.logWarning("parseDownloadJson: Downloaded an deleted entry with source==null");
                        }
                    } else {
                        // getString throws if recipients is missing, which fails the whole page
                        // after any earlier flushes.
                        Uri uri = MmsSyncUris.THREADS_INSERT_URI
                                .buildUpon()
                                .appendQueryParameter("recipient", entry.getString("recipients"))
                                .build();
                        ContentValues threadValues = toThreadValues(entry);
                        if (threadValues != null) {
                            ops.add(ContentProviderOperation.newInsert(uri)
                                    .withValues(threadValues).build());
                        }
                    }
                    // applyOperations clears the list after each flush, so the next 10 ops start
                    // from an empty list.
                    if (ops.size() >= 10) {
                        applyOperations(ops);
                    }
                }
                applyOperations(ops);
            } else if (result.equals("error")) {
                String reason = response.optString("reason");
                MmsLog.logWarning(reason);
                return false;
            }
            success = true;
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
        } catch (RemoteException e) {
            MmsLog.logException(e);
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
        }
        return success;
    }

    /**
     * Applies the ops in one batch on the threads authority and passes the results to
     * summarizeResults along with the SyncResult. It then empties the list so the caller can keep
     * adding to it. If applyBatch throws, the list is not cleared and the exception goes to the
     * caller.
     */
    public void applyOperations(ArrayList<ContentProviderOperation> ops) throws OperationApplicationException, RemoteException {
        ContentProviderResult[] cpResults = mResolver.applyBatch(Telephony.Threads.CONTENT_URI
                .getAuthority(), ops);

        HashMap result = MmsSyncHelper.summarizeResults(cpResults, mSyncResult);
        if (CommonConstants.IS_DEBUG) {
            MmsLog.logVerbose("" + result);
        }
        ops.clear();
    }
}
