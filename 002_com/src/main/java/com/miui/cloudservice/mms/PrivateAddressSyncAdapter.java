/*
 * Syncs a provider table of private addresses with a cloud server in two phases. upload picks rows
 * in state 1 in batches of up to ten, sends them as JSON path/params operations and writes each
 * per-row reply back into the row's sync_state. download pages through server changes from a sync
 * tag kept in system settings, inserting or deleting local rows until the tag stops changing. The
 * phases share syncedTags: upload collects the tags the server returned, and download sends that
 * list with every page request, so upload must run first on an instance. States used: 1 pending, 0
 * retried next upload, 2 taken from server, 3 never selected again.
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
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;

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
 * Holds one account's token and SyncResult; every provider write goes through mResolver and most
 * failures are tallied in mSyncResult.stats.
 */
public class PrivateAddressSyncAdapter {
    private final Context mContext;
    private final ContentResolver mResolver;
    private final Account mAccount;
    private final ExtendedAuthToken mExtToken;
    private final SyncResult mSyncResult;

    /**
     * Lives as long as the instance, so a source id repeated across download pages, or across
     * repeated download calls, is still reported as a duplicate.
     */
    private final HashSet<String> seenSourceIds = Sets.newHashSet();

    /**
     * Column order is fixed: buildUploadJson and buildEntryJson read by index, 0 id, 1 source, 2
     * marker, 3 deleted, 4 address.
     */
    private static final String[] projection = new String[] {"_id", "source", "marker", "deleted", "address"};
    /**
     * Comma-separated tags the server returned for this upload; only upload creates it, and
     * download reads it.
     */
    private StringBuilder syncedTags;

    public PrivateAddressSyncAdapter(Context context, ContentResolver resolver, Account account, ExtendedAuthToken extToken, SyncResult syncResult) {
        mContext = context;
        mResolver = resolver;
        mAccount = account;
        mExtToken = extToken;
        mSyncResult = syncResult;
    }

    public boolean upload() {
        if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Start uploading...");
        // First reset all items in sync state 0 back to dirty
        ContentValues cv = new ContentValues(1);
        cv.put("sync_state", 1);
        // State 0 rows are those whose last upload got a non-parameter error, so each upload
        // retries them.
        mResolver.update(MmsSyncUris.PRIVATE_ADDRESSES_URI, cv, "sync_state=0", null);
        // Started fresh per upload so tags from an earlier run are not sent again by download.
        syncedTags = new StringBuilder();

        while (!Thread.currentThread().isInterrupted()) {
            // Get uploadable items from database
            ArrayList<Long> itemIds = new ArrayList<Long>(); //ids of items in this batch
            // Each pass either changes the state of every selected row or deletes it, so the next
            // query moves on to other rows rather than looping on the same ten.
            Cursor cursor = mResolver.query(MmsSyncUris.PRIVATE_ADDRESSES_URI, projection, "sync_state=1", null, "_id DESC LIMIT 10");
            if (cursor == null) {
                MmsLog.logError("Failed to access dirty private addresses in database");
                mSyncResult.stats.numIoExceptions++;
                return false;
            }
            String data;
            try {
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Got " + cursor.getCount() + " dirty private addresses from database");
                // Normal exit: no row is left in state 1.
                if (cursor.getCount() == 0) {
                    if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("No more dirty private addresses. Normal exit.");
                    // Drop the trailing separator of the synced tag list
                    if (syncedTags.length() > 0) {
                        // Strips the last comma, e.g. "12,15," becomes "12,15"; on failure exits
                        // the trailing comma stays.
                        syncedTags.setLength(syncedTags.length() - 1);
                    }
                    return true;
                }
                // Prepare json data
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Making json data for dirty private addresses...");
                JSONArray json = buildUploadJson(cursor, itemIds);
                // json is null only when marking invalid rows as error failed.
                data = json == null ? null : json.toString();
            } finally {
                cursor.close();
            }
            if (data == null) {
                MmsLog.logError("null data string");
                return false;
            } else if (data.equals("[]")) {
                MmsLog.logVerbose("No uploadable items.");
                continue;
            }

            // Send to server and handle response
            String response = MmsSyncHelper.uploadDirtyMessages(mAccount, mExtToken, mSyncResult, data);
            if (TextUtils.isEmpty(response)) {
                MmsLog.logWarning("No response from server. Bail.");
                return false;
            }
            if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Parsing server update for uploaded private addresses...");
            JSONObject jsonResponse;
            try {
                jsonResponse = new JSONObject(response);
            } catch (JSONException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                return false;
            }
            // A false result ends the upload; rows not written back stay in state 1 for the next
            // sync.
            if (!applyUploadResponse(jsonResponse, itemIds)) {
            	return false;
            }
        }

        MmsLog.logWarning("Sync interrupted!");
        return false;
    }

    /**
     * Collects the ids of uploadable items into itemIds; invalid items are marked as error.
     * [{path:'...', params:{...}}, {...}, ...]
     */
    public JSONArray buildUploadJson(Cursor c, ArrayList<Long> itemIds) {
        // Rewinds so the cursor is read from its first row even if it was moved before.
        c.moveToPosition(-1);
        JSONArray json = new JSONArray(); //json to upload

        // Index i of itemIds is the row for index i of the JSON array; applyUploadResponse matches
        // replies by that position.
        itemIds.clear();
        ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
        int count = 0;
        // count caps valid entries at ten; invalid rows do not count toward it.
        while (c.moveToNext() && count < 10) {
            long id = c.getLong(0);
            JSONObject o = buildEntryJson(c);
            if (o != null) {
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Uploadable private address " + id + ". Mark as syncing.");
                itemIds.add(id);
                json.put(o);
                ++count;
            } else {
                MmsLog.logError("Invalid private address " + id + ". Mark as error.");
                // The sync_state=1 condition leaves the row alone if its state changed since the
                // query.
                opList.add(ContentProviderOperation
                        .newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                        .withValue("sync_state", 3)
                        .withSelection("sync_state=1 AND _id=" + id, null)
                    .build());
            }
        }
        try {
            // Runs even when opList is empty; a failure returns null, so upload stops before
            // sending anything.
            mResolver.applyBatch("com.xiaomi.mms.providers.MmsSmsProvider", opList);
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return null;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            return null;
        }
        return json;
    }

    public JSONObject buildEntryJson(Cursor cursor) {
        // The deleted column counts as set when greater than zero.
        boolean isDeleted = cursor.getInt(3) > 0;
        String source = cursor.getString(1);
        String path;

        JSONObject params = new JSONObject();
        try {
            // The delete path needs the server id, so only rows with a source take it; e.g.
            // account "u1" and source "abc" give "/mic/sms/v2/user/u1/priaddr/abc/delete" with
            // empty params.
            if (isDeleted && source != null) {
                path = String.format("/mic/sms/v2/user/%s/priaddr/%s/delete", mAccount.name, source);
            } else {
                long marker = cursor.getLong(2);
                String recipients = cursor.getString(4);
                JSONObject entry = new JSONObject();
                // A row without source has no server id yet, so its entry is sent without "id".
                if (source != null) {
                    entry.put("id", source);
                }
                entry.put("tag", marker);
                entry.put("recipients", recipients);
                entry.put("date", 0);
                path = String.format("/mic/sms/v2/user/%s/priaddr", mAccount.name);
                params.put("entry", entry);
            }

            JSONObject item = new JSONObject();
            item.put("path", path);
            // params is never null here, so every item carries "params", an empty object for
            // deletes.
            if (params != null) {
                item.put("params", params);
            }
            return item;
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            return null;
        }
    }

    /**
     * Parse response from server for upload.
     * Response data from cloud should be like this:
     * <pre>
     * {
     *   "result":"ok",
     *   "code":"",
     *   "description":"",
     *   "data":{
     *     "list":[
     *       { "result":"ok", "code":"", "description":"", "data":{ "entry":{ ... } } },
     *       { "result":"ok", "code":"", "description":"", "data":{ "tag": "" } },
     *       { "result":"error", "code":12345, "description":"..." },
     *       ...
     *     ]
     *   }
     * }
     * </pre>
     */
    public boolean applyUploadResponse(JSONObject response, ArrayList<Long> itemIds) {
        try {
            String result = response.optString("result");
            int code = response.optInt("code");
            String description = response.optString("description");
            if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("result=" + result + " code=" + code + " description=" + description);
            // A top-level result that is neither "ok" nor "error" returns false without changing
            // any row. An "ok" whose list is shorter than the batch returns false too.
            if (result.equals("ok")) {
                // Get data
                JSONArray array = response.getJSONObject("data").getJSONArray("list");
                int numUpdatedItems = 0, numDeletedItems = 0, numSkippedItems = 0;
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Integrating " + array.length() + " private addresses...");

                // Apply data for each private address
                ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
                for (int i = 0; i < array.length(); ++i) {
                    // The i-th reply is applied to the i-th uploaded row id.
                    long itemId = itemIds.get(i);
                    JSONObject item = array.getJSONObject(i);
                    result = item.optString("result");
                    code = item.optInt("code");
                    description = item.optString("description");
                    if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("item id=" + itemId + " result=" + result + " code=" + code
                            + " description=" + description);
                    if (result.equals("ok")) {
                        // An "entry" in data means the server returned the stored record; without
                        // it the reply confirms a delete and carries only a tag.
                        if (item.getJSONObject("data").has("entry")) {
                            // Update local item with server item
                            JSONObject resultEntry = item.getJSONObject("data").getJSONObject("entry");
                            ContentValues values = toContentValues(resultEntry);
                            // If the returned entry lacks id, tag or recipients, the row is marked
                            // as error (3) but is still counted as updated.
                            if (values != null) {
                                // The tag is read again as a number for syncedTags, e.g. tag 57
                                // appends "57,".
                                long marker = resultEntry.getLong("tag");
                                syncedTags.append(marker);
                                syncedTags.append(",");
                                opList.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                                        .withValues(values)
                                        .withSelection("sync_state=1 AND _id=" + itemId, null)
                                    .build());
                            } else {
                                opList.add(ContentProviderOperation
                                        .newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                                        .withValue("sync_state", 3)
                                        .withSelection("sync_state=1 AND _id=" + itemId, null)
                                    .build());
                            }
                            ++numUpdatedItems;
                            mSyncResult.stats.numUpdates++;
                        } else {
                            // Delete operation. Remove the item.
                            long marker = item.getJSONObject("data").getLong("tag");
                            syncedTags.append(marker);
                            syncedTags.append(",");
                            opList.add(ContentProviderOperation
                                    .newDelete(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                                    .withSelection("sync_state=1 AND _id=" + itemId, null)
                                    .build());
                            mSyncResult.stats.numDeletes++;
                            ++numDeletedItems;
                        }
                    } else if (result.equals("error")) {
                        // Error occurred uploading. Skip for now
                        ++numSkippedItems;
                        ++mSyncResult.stats.numSkippedEntries;
                        // Parameter errors are marked as error, other failed items wait for the next sync
                        switch (code) {
                        // These two codes count as parameter errors; the row goes to state 3,
                        // which upload never selects again.
                        case 10008:
                        case 20014:
                            // Parameter error. Mark it as error so it is not uploaded again.
                            MmsLog.logWarning("Parameter error. Setting error flag.");
                            ContentValues cv = new ContentValues();
                            cv.put("sync_state", 3);
                            opList.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                                    .withValues(cv)
                                    .withSelection("sync_state=1 AND _id=" + itemId, null)
                                    .build());
                            break;
                        // Any other error code or a missing code falls here.
                        default:
                            // State 0 is set back to dirty at the start of the next upload.
                            opList.add(ContentProviderOperation
                                    .newUpdate(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                                    .withValue("sync_state", 0)
                                    .withSelection("sync_state=1 AND _id=" + itemId, null)
                                    .build());
                        }
                    }
                }
                // All row changes for the reply go in one batch; if parsing throws first, none of
                // them are applied.
                mResolver.applyBatch("com.xiaomi.mms.providers.MmsSmsProvider", opList);
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose(numUpdatedItems + " updated, " + numDeletedItems + " deleted and "
                        + numSkippedItems + " skipped.");
                // E.g. three rows sent and a list of two replies: two rows are written, the third
                // stays in state 1, and false ends the upload.
                return array.length() == itemIds.size();
            } else if (result.equals("error")) {
                // Top-level error: no row of the batch changes.
                MmsLog.logWarning(response.optString("reason"));
                return false;
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            return false;
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return false;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            return false;
        }
        // Reached only for a top-level result other than "ok" or "error".
        return false;
    }

    /**
     * Needs "id", "tag" and "recipients"; if any is missing getString throws and null is returned.
     * E.g. {"id":"a","tag":5,"recipients":"x"} gives source "a", marker "5", address "x" and state
     * 2. Used for upload replies and downloaded entries alike.
     */
    public ContentValues toContentValues(JSONObject entry) {
        ContentValues cv = new ContentValues();
        try {
            String source = entry.getString("id");
            String marker = entry.getString("tag");
            String recipients = entry.getString("recipients");
            cv.put("source", source);
            cv.put("marker", marker);
            cv.put("address", recipients);
            cv.put("sync_state", 2);
        } catch (JSONException e) {
            MmsLog.logException(e);
            return null;
        }
        return cv;
    }

    public boolean download() {
        if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Start downloading...");
        // The "-1" start differs from any saved tag other than "-1", so the loop body runs at
        // least once.
        String lastSyncTag2 = "-1";
        String lastSyncTag = Settings.System.getString(mResolver, "mms_private_address_marker");
        // No saved marker means the download starts from tag "0".
        if (lastSyncTag == null) {
            lastSyncTag = "0";
        }
        String url = MmsSyncUris.MMS_BASE_URL + String.format("/mic/sms/v2/user/%s/priaddr", mAccount.name);
        // Stops once the server returns the tag it was asked with; e.g. "0" gives "57", then "57"
        // gives "57", ending after two requests.
        while (!TextUtils.equals(lastSyncTag, lastSyncTag2)) {
            // Check thread interruption every time
            if (Thread.currentThread().isInterrupted()) {
                MmsLog.logWarning("Sync interrupted!");
                return false;
            }

            if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Syncing from " + lastSyncTag);
            String response;
            try {
                // syncedTags is set by upload, so download expects upload to have run on this
                // instance.
                response = MmsSyncHelper.fetchMessagesPage(url, mExtToken, mAccount, lastSyncTag, syncedTags.toString());
            } catch (IOException e) {
                MmsLog.logException(e);
                ++mSyncResult.stats.numIoExceptions;
                return false;
            } catch (IllegalBlockSizeException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                return false;
            } catch (BadPaddingException e) {
                MmsLog.logException(e);
                mSyncResult.stats.numParseExceptions++;
                return false;
            }
            if (!TextUtils.isEmpty(response)) {
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Parsing downloaded private addresses...");
                try {
                    JSONObject json = new JSONObject(response);
                    // False comes from an error result or a provider failure; the loop breaks with
                    // the saved marker unchanged.
                    if (!parseDownloadJson(json)) {
                        break;
                    }
                    // lastSyncTag2 keeps the tag just requested so the loop condition can see
                    // whether the server moved on.
                    lastSyncTag2 = lastSyncTag;
                    lastSyncTag = json.getJSONObject("data").getString("syncTag");
                    // The marker is saved only after the page's rows are applied, so a page whose
                    // rows were not applied is fetched again next time.
                    Settings.System.putString(mResolver, "mms_private_address_marker", lastSyncTag);
                    if (CommonConstants.IS_DEBUG) MmsLog.logVerbose(lastSyncTag2 + " to " + lastSyncTag);
                    continue;
                } catch (JSONException e) {
                    MmsLog.logException(e);
                    mSyncResult.stats.numParseExceptions++;
                    break;
                }
            }
            // An empty response also breaks out, and download still returns true.
            MmsLog.logWarning("No response from server. Bail.");
            break;
        }
        // Returns true for every exit except interruption and the three fetch exceptions.
        return true;
    }

    /**
     * Parse response from server for download.
     * Response data from cloud should be like this:
     * <pre>
     * {
     *   "result":"ok",
     *   "code":"",
     *   "description":"",
     *   "data":{
     *     "entries":[
     *       { "id": "...", "status": "normal", ... },
     *       { "id": "...", "status": "deleted", ...},
     *       ...
     *     ],
     *     "syncTag": "..."
     *   }
     * }
     * </pre>
     */
    public boolean parseDownloadJson(JSONObject json) {
        try {
            // Get result
            String result = json.optString("result");
            int code = json.optInt("code");
            String description = json.optString("description");
            if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("result=" + result + " code=" + code + " description=" + description);
            if (result.equals("ok")) {
                JSONArray list = json.getJSONObject("data").getJSONArray("entries");
                if (CommonConstants.IS_DEBUG) MmsLog.logVerbose("Integrating " + list.length() + " private addresses downloaded.");

                // Insert or delete all items in the list one by one
                ArrayList<ContentProviderOperation> opList = new ArrayList<ContentProviderOperation>();
                for (int i = 0; i < list.length(); ++i) {
                    JSONObject entry = list.getJSONObject(i);
                    // Any status other than "normal", a missing status included, is treated as a
                    // delete.
                    boolean isDeleted = !"normal".equals(entry.optString("status"));
                    String source = entry.optString("id");

                    // check duplicated source
                    if (seenSourceIds.contains(source)) {
                        MmsLog.logError("duplicated source id " + source);
                    } else {
                        seenSourceIds.add(source);
                    }
                    if (isDeleted) {
                        // delete entry
                        if (!TextUtils.isEmpty(source)) {
                            opList.add(ContentProviderOperation
                                    .newDelete(MmsSyncUris.PRIVATE_ADDRESSES_URI)
                                    .withSelection("source=?", new String[] { source })
                                    .build());
                        } else {
                            MmsLog.logWarning("parseDownloadJson: Downloaded an deleted entry with source==null");
                        }
                    } else {
                        // insert entry
                        ContentValues cv = toContentValues(entry);
                        if (cv != null) {
                            opList.add(ContentProviderOperation
                                    .newInsert(MmsSyncUris.PRIVATE_ADDRESSES_INSERT_URI)
                                    .withValues(cv)
                                    .build());
                        } else {
                            MmsLog.logWarning("parseDownloadJson: Downloaded an invalid entry");
                        }
                    }
                    // Flushes every ten operations; batches already flushed stay applied if a
                    // later entry throws.
                    if (opList.size() >= 10) {
                        applyBatchOperations(opList);
                    }
                }
                // Applies what is left, which may be an empty list.
                applyBatchOperations(opList);
            } else if (result.equals("error")) {
                MmsLog.logWarning(json.optString("reason"));
                return false;
            }
        } catch (JSONException e) {
            MmsLog.logException(e);
            mSyncResult.stats.numParseExceptions++;
            return false;
        } catch (RemoteException e) {
            MmsLog.logException(e);
            return false;
        } catch (OperationApplicationException e) {
            MmsLog.logException(e);
            return false;
        }
        return true;
    }

    /**
     * Applies the batch, hands the results and mSyncResult to MmsSyncHelper.summarizeResults, then
     * clears the list so the caller can keep adding to it. If applyBatch throws, the list is not
     * cleared and the exception goes to the caller.
     */
    public void applyBatchOperations(ArrayList<ContentProviderOperation> opList)
            throws OperationApplicationException, RemoteException {
        ContentProviderResult[] result = mResolver.applyBatch("com.xiaomi.mms.providers.MmsSmsProvider", opList);
        HashMap counter = MmsSyncHelper.summarizeResults(result, mSyncResult);
        if (CommonConstants.IS_DEBUG) MmsLog.logVerbose(counter + "");
        opList.clear();
    }
}
