/*
 * Keeps private address rows in the local SMS provider in step with the cloud, for one account and
 * one SyncResult. upload moves rows from sync_state 0 to 1, then repeatedly takes up to ten of
 * them and sends them as one JSON array. It writes each per-item server answer back by position:
 * state 2 with server fields, 3 on error, 0 to resend, or a delete. Server tags of handled items
 * gather in mSyncTags, which download sends with every page request, so upload must run first on
 * the same object. download then pulls pages from the stored marker until the server's sync tag
 * stops changing, saving each new tag in system settings.
 */
package com.miui.cloudservice.mms;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.ExtendedAuthToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateAddressSync {
    /**
     * Comma-joined server tags of rows handled by upload, with the trailing comma cut on a normal
     * finish; only upload creates it, and download reads it.
     */
    private StringBuilder mSyncTags;
    private final Context mContext;
    private final Account mAccount;
    private final ExtendedAuthToken mAuthToken;
    private final ContentResolver mResolver;
    private final SyncResult mSyncResult;
    /**
     * Column order fixes the cursor indexes used below: 0 _id, 1 source, 2 marker, 3 deleted, 4
     * address.
     */
    private static final String[] PROJECTION = {"_id", "source", "marker", "deleted", "address"};
    /**
     * Source ids seen across all download pages of this instance; a repeat is only logged, and the
     * entry is still applied.
     */
    private final HashSet<String> mSeenSourceIds = Sets.newHashSet();

    public PrivateAddressSync(Context context, ContentResolver resolver, Account account, ExtendedAuthToken authToken, SyncResult syncResult) {
        this.mContext = context;
        this.mResolver = resolver;
        this.mAccount = account;
        this.mAuthToken = authToken;
        this.mSyncResult = syncResult;
    }

    public boolean upload() {
        MmsLog.logVerbose("Start uploading...");
        ContentValues cvs = new ContentValues(1);
        cvs.put("sync_state", Integer.valueOf(1));
        // Claims every state-0 row by moving it to 1; the loop reads only state-1 rows, so a row
        // set back to 0 later waits for the next sync.
        this.mResolver.update(MmsSyncUris.PRIVATE_ADDRESSES_URI, cvs, "sync_state=0", null);
        this.mSyncTags = new StringBuilder();
        while (!Thread.currentThread().isInterrupted()) {
            ArrayList<Long> pending = new ArrayList<>();
            // Newest ten in-flight rows per pass; a pass must move its rows off state 1 or delete
            // them, or the next query returns them again.
            Cursor cursor = this.mResolver.query(MmsSyncUris.PRIVATE_ADDRESSES_URI, PROJECTION, "sync_state=1", null, "_id DESC LIMIT 10");
            if (cursor == null) {
                MmsLog.logError("Failed to access dirty private addresses in database");
                this.mSyncResult.stats.numIoExceptions++;
                return false;
            }
            String data = null;
            try {
                MmsLog.logVerbose("Got " + cursor.getCount() + " dirty private addresses from database");
                if (cursor.getCount() != 0) {
                    MmsLog.logVerbose("Making json data for dirty private addresses...");
                    JSONArray array = buildUploadArray(cursor, pending);
                    data = array != null ? array.toString() : null;
                } else {
                    MmsLog.logVerbose("No more dirty private addresses. Normal exit.");
                    // Drop the trailing separator of the collected tags.
                    if (this.mSyncTags.length() > 0) {
                        this.mSyncTags.setLength(this.mSyncTags.length() - 1);
                    }
                    return true;
                }
            } finally {
                cursor.close();
            }
            // A null array means the batch that flags bad rows failed.
            if (data == null) {
                MmsLog.logError("null data string");
                return false;
            }
            // Every row on this page was invalid and flagged 3, so nothing is sent; upload ends
            // here even if more state-1 rows remain.
            if (data.equals("[]")) {
                MmsLog.logVerbose("No uploadable items.");
                // Drop the trailing separator of the collected tags.
                if (this.mSyncTags.length() > 0) {
                    this.mSyncTags.setLength(this.mSyncTags.length() - 1);
                }
                return true;
            }
            // pending holds the _ids in the same order as the array sent, and applyUploadResult
            // relies on that order.
            String response = MmsSyncHelper.uploadDirtyMessages(this.mAccount, this.mAuthToken, this.mSyncResult, data);
            if (TextUtils.isEmpty(response)) {
                MmsLog.logWarning("No response from server. Bail.");
                return false;
            }
            MmsLog.logVerbose("Parsing server update for uploaded private addresses...");
            JSONObject responseJson;
            try {
                responseJson = new JSONObject(response);
            } catch (JSONException e) {
                MmsLog.logException(e);
                this.mSyncResult.stats.numParseExceptions++;
                return false;
            }
            // Any failure, a reply list shorter than pending included, stops upload; rows with no
            // answer stay at state 1.
            if (!applyUploadResult(responseJson, pending)) {
                return false;
            }
        }
        // The loop ends only on interrupt; every other exit returns from inside it.
        MmsLog.logWarning("Sync interrupted!");
        return false;
    }

    /**
     * Fills pending and the returned array in step from the cursor and stops after ten good rows.
     * Rows whose JSON cannot be built go to state 3 in one batch. Example: rows 9, 8, 7 with 8
     * failing give pending [9, 7], a two-element array and one update for row 8. Returns null if
     * that batch fails, with pending already filled.
     */
    public JSONArray buildUploadArray(Cursor cursor, ArrayList<Long> pending) {
        // Rewind so the cursor is read from its first row whatever its position.
        cursor.moveToPosition(-1);
        JSONArray result = new JSONArray();
        pending.clear();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        int added = 0;
        while (cursor.moveToNext() && added < 10) {
            long md = cursor.getLong(0);
            JSONObject obj = buildEntryJson(cursor);
            if (obj != null) {
                MmsLog.logVerbose("Uploadable private address " + md + ". Mark as syncing.");
                pending.add(Long.valueOf(md));
                result.put(obj);
                added++;
                continue;
            }
            MmsLog.logError("Invalid private address " + md + ". Mark as error.");
            ops.add(ContentProviderOperation.newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI).withValue("sync_state", Integer.valueOf(3)).withSelection("sync_state=1 AND _id=" + md, null).build());
        }
        try {
            this.mResolver.applyBatch("com.xiaomi.mms.providers.MmsSmsProvider", ops);
        } catch (RemoteException e) {
            MmsLog.logException(e);
            result = null;
        } catch (OperationApplicationException e2) {
            MmsLog.logException(e2);
            result = null;
        }
        return result;
    }

    /**
     * Builds one request object {path, params} from the current row. A deleted row with a source
     * id becomes a delete call on that id with empty params. Any other row, a deleted one without
     * source included, becomes an upsert whose entry carries the id if known, the marker as tag,
     * the address as recipients and date 0. For account name u and source s1, a deleted row gives
     * path /mic/sms/v2/user/u/priaddr/s1/delete. Returns null only when JSON building throws,
     * counting a parse exception.
     */
    public JSONObject buildEntryJson(Cursor cursor) {
        boolean deleted = cursor.getInt(3) > 0;
        String id = cursor.getString(1);
        JSONObject params = new JSONObject();
        try {
            String path;
            if (deleted && id != null) {
                path = String.format("/mic/sms/v2/user/%s/priaddr/%s/delete", this.mAccount.name, id);
            } else {
                long tag = cursor.getLong(2);
                String recipients = cursor.getString(4);
                JSONObject entry = new JSONObject();
                if (id != null) {
                    entry.put("id", id);
                }
                entry.put("tag", tag);
                entry.put("recipients", recipients);
                entry.put("date", 0);
                path = String.format("/mic/sms/v2/user/%s/priaddr", this.mAccount.name);
                params.put("entry", entry);
            }
            JSONObject obj = new JSONObject();
            obj.put("path", path);
            if (params != null) {
                obj.put("params", params);
            }
            return obj;
        } catch (JSONException e) {
            MmsLog.logException(e);
            this.mSyncResult.stats.numParseExceptions++;
            return null;
        }
    }

    /**
     * Result i in data.list belongs to pending.get(i), so the list must not be longer than
     * pending. Returns true for "ok" when the list covers every pending row, and false otherwise,
     * for "error", for unknown results and for parse or apply failures.
     */
    public boolean applyUploadResult(JSONObject json, ArrayList<Long> pending) {
        boolean applied = false;
        try {
            String result = json.optString("result");
            int code = json.optInt("code");
            MmsLog.logVerbose("result=" + result + " code=" + code + " description=" + json.optString("description"));
            if (result.equals("ok")) {
                JSONArray entries = json.getJSONObject("data").getJSONArray("list");
                int updated = 0;
                int skipped = 0;
                int deleted = 0;
                MmsLog.logVerbose("Integrating " + entries.length() + " private addresses...");
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                // Entry i answers pending.get(i). Example: pending [42, 41, 40] and a two-item
                // list write rows 42 and 41, leave 40 at state 1, and the method returns false.
                for (int i = 0; i < entries.length(); i++) {
                    long id = pending.get(i).longValue();
                    JSONObject entry = entries.getJSONObject(i);
                    String itemResult = entry.optString("result");
                    int itemCode = entry.optInt("code");
                    MmsLog.logVerbose("item id=" + id + " result=" + itemResult + " code=" + itemCode + " description=" + entry.optString("description"));
                    if (itemResult.equals("ok")) {
                        // An ok item with data.entry is an accepted upsert: the row takes the
                        // server id, tag and recipients at state 2, or goes to state 3 if any of
                        // those is missing; both count as updates.
                        if (entry.getJSONObject("data").has("entry")) {
                            JSONObject entryOut = entry.getJSONObject("data").getJSONObject("entry");
                            ContentValues cvs = toContentValues(entryOut);
                            if (cvs != null) {
                                long tag = entryOut.getLong("tag");
                                // The tag is recorded before the batch runs, so it stays in
                                // mSyncTags even if applyBatch later fails.
                                this.mSyncTags.append(tag);
                                this.mSyncTags.append(',');
                                // Every write here is guarded by sync_state=1, so it changes only
                                // a row still in flight.
                                ops.add(ContentProviderOperation.newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI).withValues(cvs).withSelection("sync_state=1 AND _id=" + id, null).build());
                            } else {
                                ops.add(ContentProviderOperation.newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI).withValue("sync_state", Integer.valueOf(3)).withSelection("sync_state=1 AND _id=" + id, null).build());
                            }
                            updated++;
                            this.mSyncResult.stats.numUpdates++;
                        } else {
                            // An ok item without entry confirms a delete: the row is removed and
                            // data.tag is recorded.
                            long tag2 = entry.getJSONObject("data").getLong("tag");
                            this.mSyncTags.append(tag2);
                            this.mSyncTags.append(',');
                            ops.add(ContentProviderOperation.newDelete(MmsSyncUris.PRIVATE_ADDRESSES_URI).withSelection("sync_state=1 AND _id=" + id, null).build());
                            this.mSyncResult.stats.numDeletes++;
                            deleted++;
                        }
                    } else if (itemResult.equals("error")) {
                        skipped++;
                        this.mSyncResult.stats.numSkippedEntries++;
                        // Only codes 10008 and 20014 mark the row 3. Other item errors put it back
                        // to 0, so the next sync sends it again.
                        switch (itemCode) {
                            case 10008:
                            case 20014:
                                MmsLog.logWarning("Parameter error. Setting error flag.");
                                ContentValues values = new ContentValues();
                                values.put("sync_state", Integer.valueOf(3));
                                ops.add(ContentProviderOperation.newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI).withValues(values).withSelection("sync_state=1 AND _id=" + id, null).build());
                                continue;
                            default:
                                ops.add(ContentProviderOperation.newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI).withValue("sync_state", Integer.valueOf(0)).withSelection("sync_state=1 AND _id=" + id, null).build());
                        }
                    }
                }
                // All item writes go in one batch; if it throws, the method returns false.
                this.mResolver.applyBatch("com.xiaomi.mms.providers.MmsSmsProvider", ops);
                MmsLog.logVerbose(updated + " updated, " + deleted + " deleted and " + skipped + " skipped.");
                applied = entries.length() == pending.size();
            } else if (result.equals("error")) {
                // A top-level error only logs the reason and touches no row.
                String reason = json.optString("reason");
                MmsLog.logWarning(reason);
            } else {
                MmsLog.logWarning("Unexpected upload result " + result);
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            this.mSyncResult.stats.numParseExceptions++;
        } catch (RemoteException e2) {
            MmsLog.logException(e2);
        } catch (OperationApplicationException e3) {
            MmsLog.logException(e3);
        }
        return applied;
    }

    /**
     * Maps a server entry to row values: id to source, tag to marker, recipients to address, state
     * 2. If any of these keys is missing it returns null, and callers then flag the row (upload)
     * or drop the entry (download).
     */
    public ContentValues toContentValues(JSONObject entry) {
        ContentValues cvs = new ContentValues();
        try {
            String source = entry.getString("id");
            String mtime = entry.getString("tag");
            String recipients = entry.getString("recipients");
            cvs.put("source", source);
            cvs.put("marker", mtime);
            cvs.put("address", recipients);
            cvs.put("sync_state", Integer.valueOf(2));
            return cvs;
        } catch (JSONException e) {
            MmsLog.logException(e);
            return null;
        }
    }

    /**
     * Returns false only on interrupt or a failed fetch; an empty reply, a rejected page or bad
     * JSON end the loop but still return true.
     */
    public boolean download() {
        MmsLog.logVerbose("Start downloading...");
        // -1 differs from the stored marker or the 0 default, so the first pass runs unless the
        // stored marker is itself -1.
        String oldMarker = "-1";
        String marker = Settings.System.getString(this.mResolver, "mms_private_address_marker");
        if (marker == null) {
            marker = "0";
        }
        // Keep pulling until the server's sync tag stops changing.
        while (!TextUtils.equals(marker, oldMarker)) {
            if (Thread.currentThread().isInterrupted()) {
                MmsLog.logWarning("Sync interrupted!");
                return false;
            }
            MmsLog.logVerbose("Syncing from " + marker);
            String responseData;
            try {
                String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/priaddr", this.mAccount.name);
                // Sends the tags gathered by upload, so mSyncTags must already exist.
                responseData = MmsSyncHelper.fetchMessagesPage(url, this.mAuthToken, this.mAccount, marker, this.mSyncTags.toString());
            } catch (IOException e2) {
                MmsLog.logException(e2);
                this.mSyncResult.stats.numIoExceptions++;
                return false;
            } catch (IllegalBlockSizeException e3) {
                MmsLog.logException(e3);
                this.mSyncResult.stats.numParseExceptions++;
                return false;
            } catch (BadPaddingException e4) {
                MmsLog.logException(e4);
                this.mSyncResult.stats.numParseExceptions++;
                return false;
            }
            // newMarker stays equal to marker unless a page is applied, which makes the next loop
            // check fail and ends the sync.
            String newMarker = marker;
            if (!TextUtils.isEmpty(responseData)) {
                MmsLog.logVerbose("Parsing downloaded private addresses...");
                try {
                    JSONObject responseJson = new JSONObject(responseData);
                    if (applyDownloadResult(responseJson)) {
                        // The tag is saved only after the page's rows are written. Example: from 0
                        // the server returns syncTag 17; the pass from 17 returns 17 again, so the
                        // loop stops with 17 stored.
                        newMarker = responseJson.getJSONObject("data").getString("syncTag");
                        Settings.System.putString(this.mResolver, "mms_private_address_marker", newMarker);
                        MmsLog.logVerbose(marker + " to " + newMarker);
                    }
                } catch (JSONException e) {
                    MmsLog.logException(e);
                    this.mSyncResult.stats.numParseExceptions++;
                }
            } else {
                MmsLog.logWarning("No response from server. Bail.");
            }
            oldMarker = marker;
            marker = newMarker;
        }
        return true;
    }

    /**
     * Writes one downloaded page. Entries whose status is anything but normal, a missing status
     * included, delete local rows by source; a delete without a source is skipped. Other entries
     * are inserted through THREADS_INSERT_URI at state 2, and entries lacking id, tag or
     * recipients are dropped. Returns true for ok and for a result that is neither ok nor error,
     * and false for error or any exception.
     */
    public boolean applyDownloadResult(JSONObject json) {
        boolean applied = false;
        try {
            String result = json.optString("result");
            int code = json.optInt("code");
            MmsLog.logVerbose("result=" + result + " code=" + code + " description=" + json.optString("description"));
            if (result.equals("ok")) {
                JSONArray entries = json.getJSONObject("data").getJSONArray("entries");
                MmsLog.logVerbose("Integrating " + entries.length() + " private addresses downloaded.");
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.getJSONObject(i);
                    boolean deleted = !"normal".equals(entry.optString("status"));
                    String source = entry.optString("id");
                    if (this.mSeenSourceIds.contains(source)) {
                        MmsLog.logError("duplicated source id " + source);
                    } else {
                        this.mSeenSourceIds.add(source);
                    }
                    if (deleted) {
                        if (!TextUtils.isEmpty(source)) {
                            ops.add(ContentProviderOperation.newDelete(MmsSyncUris.PRIVATE_ADDRESSES_URI).withSelection("source=?", new String[]{source}).build());
                        } else {
                            MmsLog.logWarning("parseDownloadJson: Downloaded an deleted entry with source==null");
                        }
                    } else {
                        ContentValues cvs = toContentValues(entry);
                        if (cvs != null) {
                            ops.add(ContentProviderOperation.newInsert(MmsSyncUris.THREADS_INSERT_URI).withValues(cvs).build());
                        }
                    }
                    // Writes go out every ten operations; if a later step throws, batches already
                    // sent stay applied.
                    if (ops.size() >= 10) {
                        flushOperations(ops);
                    }
                }
                // Sends the remainder, which may be an empty list.
                flushOperations(ops);
                applied = true;
            } else if (result.equals("error")) {
                String reason = json.optString("reason");
                MmsLog.logWarning(reason);
            } else {
                applied = true;
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            this.mSyncResult.stats.numParseExceptions++;
        } catch (RemoteException e2) {
            MmsLog.logException(e2);
        } catch (OperationApplicationException e3) {
            MmsLog.logException(e3);
        }
        return applied;
    }

    /**
     * Applies the batch, folds its results into mSyncResult through summarizeResults, and clears
     * ops so the caller can keep filling the same list; if applyBatch throws, ops is left
     * unchanged.
     */
    public void flushOperations(ArrayList<ContentProviderOperation> ops) throws OperationApplicationException, RemoteException {
        MmsLog.logVerbose("" + MmsSyncHelper.summarizeResults(this.mResolver.applyBatch("com.xiaomi.mms.providers.MmsSmsProvider", ops), this.mSyncResult));
        ops.clear();
    }
}
