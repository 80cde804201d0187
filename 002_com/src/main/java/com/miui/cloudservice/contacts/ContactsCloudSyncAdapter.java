/*
 * Synchronizes one account's contacts, groups and contact photos with a remote contact service.
 * onPerformMiCloudSync drives each run in this order: an optional full download, local duplicate
 * cleanup, upload of dirty groups and then dirty contacts in blocks of 50, a paged download of
 * changes, and photo downloads. Each upload block goes out as one encrypted and signed batch POST.
 * The water marks returned for accepted items collect in syncWaterMarks, which the download step
 * sends as a filter and uses to raise the stored sync key. The sync key lives in the sync-state
 * table, and every read and write takes a shared static lock. A volatile cancel flag is checked
 * between steps and between blocks.
 */
package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.SyncStateContract;
import android.text.TextUtils;
import android.util.Log;

import com.miui.cloudservice.util.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import normerio.miui.net.CloudCoder;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.MiCloudParameterError;
import normerio.miui.net.exception.MiCloudRichMediaServerException;
import normerio.miui.net.CloudManager;
import normerio.miui.net.MiCloudSyncAdapterBase;
import miui.provider.SyncState;
import miui.provider.BatchOperationQueue;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsCloudSyncAdapter extends MiCloudSyncAdapterBase {
    /**
     * Static, so getSyncKey and setSyncKey never interleave across adapter instances in the same
     * process.
     */
    private static final Object syncStateLock = new Object();
    public static final String cloudBaseUrl = CloudManager.URL_CONTACT_BASE;
    /**
     * The single %s is filled with the account name through String.format; fetchContactPage uses
     * this URL for its paged GET.
     */
    public static final String contactUrlFormat = cloudBaseUrl + "/mic/contact/v2/user/%s/full";
    /**
     * Every upload block is POSTed to this URL, while each item in the batch carries its own
     * relative path.
     */
    public static final String batchUrlFormat = cloudBaseUrl + "/mic/contact/v2/user/%s/full/batch";

    private final AccountManager accountManager;
    private final Context mContext;
    /**
     * Created lazily with mAccount on the first photo upload or download, then reused for later
     * photos and later runs of this adapter.
     */
    private miui.net.micloudrichmedia.MiCloudRichMediaManager richMediaClient;
    /**
     * A TreeSet of strings orders the marks by text rather than by number, so "1000" sorts before
     * "999". Every element is parsed with Long.parseLong. A non-numeric mark throws
     * NumberFormatException, which onPerformMiCloudSync catches as an IllegalArgumentException.
     */
    private Set<String> syncWaterMarks;
    /**
     * Volatile so that the worker running the sync sees a value set by onSyncCanceled from another
     * thread.
     */
    private volatile boolean mCanceled = false;

    public ContactsCloudSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize, "micloud");
        mContext = context;
        accountManager = AccountManager.get(mContext);
        syncWaterMarks = new TreeSet<String>();
    }

    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        // Set after the superclass call; onPerformMiCloudSync resets it to false at the start of
        // the next run.
        mCanceled = true;
    }

    public boolean isSyncCanceled() {
        return mCanceled;
    }

    @Override
    protected void onPerformMiCloudSync(Bundle bundle) throws MiCloudRichMediaServerException {
        logDebug("onPerformMiCloudSync");

        // Runs unless the "sync_on_wifi_only" system setting is 1; in that case isWifiAvailable() must also
        // return true.
        if (Settings.System.getInt(mResolver, "sync_on_wifi_only", 0) != 1 || isWifiAvailable()) {

            SharedPreferences pref = PreferenceManager
                    .getDefaultSharedPreferences(mContext);
            try {
                // Resetting here keeps a cancel from an earlier run from stopping this one.
                // Clearing the marks keeps the previous run's uploads out of this run's filterTag
                // and sync-key bump.
                mCanceled = false;
                syncWaterMarks.clear();
                ContactSyncHelper.clearNoSourceIdSyncTags(mContext, mAccount);
                // Returns 0 when the sync-state row is missing or empty. Any read failure arrives
                // as an IOException and is counted below.
                long syncKey = getSyncKey(mContext, mAccount);
                boolean shouldFullSync = pref.getBoolean(
                        "pref_key_should_full_sync", false);
                // A full download happens when the account has no stored key, or when the flag
                // shows that an earlier full download never finished.
                if (syncKey == 0 || shouldFullSync) {
                    // The flag is committed as true before downloading. If this run is canceled or
                    // throws, the flag stays set, so the next run repeats the full download.
                    pref.edit()
                            .putBoolean("pref_key_should_full_sync",
                                    true)
                            .commit();
                    if (!mCanceled) {
                        // syncWaterMarks is still empty here, so this download sends no filterTag
                        // and does not raise the key.
                        syncContacts(mAccount, mExtToken);
                    }
                    if (!mCanceled) {
                        syncPhotos(mAccount, mExtToken);
                    }
                    if (!mCanceled) {
                        pref.edit()
                                .putBoolean(
                                        "pref_key_should_full_sync",
                                        false)
                                .commit();
                    }
                }
                // Both cleanup calls run on every run, even after a cancel, because they sit
                // outside the mCanceled checks.
                miui.contacts.DuplicateContactsRemover.removeDuplicates(new Account[] {mAccount}, mContext.getContentResolver(), null, true);
                miui.contacts.DuplicateContactsRemover.removeGroups(mAccount, mContext.getContentResolver());
                // Uploads run before the download so that the marks they return are in
                // syncWaterMarks when syncContacts builds its filter and picks the final key.
                // Groups are uploaded before contacts.
                if (!mCanceled) {
                    uploadDirtyGroups(mAccount, mExtToken);
                }
                if (!mCanceled) {
                    uploadDirtyContacts(mAccount, mExtToken);
                }
                if (!mCanceled) {
                    syncContacts(mAccount, mExtToken);
                }
                if (!mCanceled) {
                    syncPhotos(mAccount, mExtToken);
                }
            } catch (IOException e) {
                Log.e("ContactsSyncAdapter", "IOException", e);
                mSyncResult.stats.numIoExceptions++;
            } catch (ParseException e) {
                Log.e("ContactsSyncAdapter", "ParseException", e);
                mSyncResult.stats.numParseExceptions++;
            } catch (JSONException e) {
                Log.e("ContactsSyncAdapter", "JSONException", e);
                mSyncResult.stats.numParseExceptions++;
            } catch (IllegalArgumentException e) {
                Log.e("ContactsSyncAdapter", "IllegalArgumentException", e);
                mSyncResult.stats.numParseExceptions++;
            } catch (IllegalBlockSizeException e) {
                Log.e("ContactsSyncAdapter", "IllegalBlockSizeException", e);
                mSyncResult.stats.numIoExceptions++;
            } catch (BadPaddingException e) {
                Log.e("ContactsSyncAdapter", "BadPaddingException", e);
                mSyncResult.stats.numIoExceptions++;
            } catch (NetworkErrorException e) {
                Log.e("ContactsSyncAdapter", "NetworkErrorException", e);
                mSyncResult.stats.numIoExceptions++;
            } catch (FileTooLargeException e) {
                Log.e("ContactsSyncAdapter", "FileTooLargeException", e);
                mSyncResult.stats.numIoExceptions++;
            }
        }
    }

    /**
     * With the preference set, photo transfer needs a Wi-Fi connection; the preference defaults to
     * ContactCloudSettings.sSyncEnabled.
     */
    private boolean isPhotoSyncAllowed() {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        if (pref.getBoolean("pref_key_sync_display_photo_on_wifi_only", ContactCloudSettings.sSyncEnabled)) {
            return NetworkUtils.isWifiConnected(mContext);
        }
        return true;
    }

    /**
     * Sends the account's dirty groups in blocks of 50 and records the marks that pushDirtyGroups
     * returns for the accepted ones. A cancel stops the loop before the next block.
     */
    private void uploadDirtyGroups(Account account,
            ExtendedAuthToken micloud) {
        logDebug("start upload dirty groups");
        ArrayList<Group> dirtyGroups = ContactSyncHelper.getDirtyGroups(mContext,
                account);
        int blockSize = 50;
        int count = dirtyGroups.size();

        // The extra iteration after the full blocks handles the remainder. For example, 120 groups
        // give blocks = 2 and lengths 50, 50 and 20. 100 groups give a last length of 0, which is
        // skipped, and 0 groups make no request at all.
        int blocks = count / blockSize;
        // One queue serves every block; sendDirtyGroups flushes it before it returns.
        BatchOperationQueue batchQueue = new BatchOperationQueue(mResolver, "com.selterix.contacts");
        for (int i = 0; i < blocks + 1; i++) {
            if (mCanceled) {
                logDebug("sync was canceled");
                return;
            }
            int start = i * blockSize;
            int length = (i == blocks) ? count % blockSize : blockSize;
            if (length > 0) {
                ArrayList<Group> pushedGroups = sendDirtyGroups(account,
                        micloud, dirtyGroups.subList(start, start + length), batchQueue);
                syncWaterMarks.addAll(ContactSyncHelper.pushDirtyGroups(mContext,
                        pushedGroups, account));
            }
        }
        logDebug("end upload dirty groups");
    }

    /**
     * Uploads changed photos of the given non-deleted contacts, then writes the new file id and
     * digest back to each data row. Returns true if at least one row was updated, which tells the
     * caller to re-read the contacts.
     */
    private boolean uploadDirtyPhotos(Account account,
            ExtendedAuthToken micloud,
            List<RawContact> contacts)
            throws NetworkErrorException, IOException, FileTooLargeException,
            MiCloudRichMediaServerException {
        logDebug("start upload dirty photos");
        boolean modifed = false;
        for (RawContact contact : contacts) {
            if (contact.isDeleted()) {
                continue;
            }

            ArrayList<ContactPhoto> entries = contact.getPhotos();
            if (entries == null) {
                continue;
            }
            for (ContactPhoto entry : entries) {
                if (entry == null) {
                    continue;
                }
                byte[] data = null;
                // Entries of type RawContactPhoto load their display photo and are skipped when
                // isPhotoSyncAllowed is false. All other entries use the bytes they already hold.
                if (entry instanceof RawContactPhoto) {
                    if (isPhotoSyncAllowed()) {
                        data = ((RawContactPhoto)entry).loadDisplayPhoto(mContext);
                    } else {
                        logDebug("do not upload big photo");
                        continue;
                    }
                } else {
                    data = entry.getData();
                }

                // If no digest can be computed, the entry is skipped without any upload or row
                // update.
                String digest = CloudCoder.getDataSha1Digest(data);
                if (digest == null) {
                    continue;
                }
                miui.net.micloudrichmedia.UploadResult uploadResult = null;
                // An upload happens only when the entry has no stored remote value or its stored
                // hash differs from the current digest. An unchanged photo leaves uploadResult
                // null, so its row is not touched.
                if (TextUtils.isEmpty(entry.getValue()) || !TextUtils.equals(digest, entry.getHash())) {
                    logDebug(String.format("photo sync url is %s, upload photo digest is %s",
                            entry.getValue(), digest));
                    miui.net.micloudrichmedia.ByteArrayUploadSource upload = new miui.net.micloudrichmedia.ByteArrayUploadSource(data, "ico", ".jpg");
                    try {
                        if (richMediaClient == null) {
                            richMediaClient = new miui.net.micloudrichmedia.MiCloudRichMediaManager(mContext, mAccount);
                        }
                        uploadResult = richMediaClient.upload(upload);
                    } catch (MiCloudParameterError e) {
                        logDebug("processDirtyPhotos:MiCloudParameterError " + e);
                        mSyncResult.stats.numIoExceptions++;
                    } catch (IllegalArgumentException e) {
                        logDebug("processDirtyPhotos:" + e);
                    }
                }
                if (uploadResult != null && uploadResult.fileId != null) {
                    ContentValues values = new ContentValues();
                    // Display photos keep their file id and digest in data_sync3 and data_sync4,
                    // other photos in data_sync1 and data_sync2.
                    if (entry instanceof RawContactPhoto) {
                        values.put("data_sync3", uploadResult.fileId);
                        values.put("data_sync4", digest);
                    } else {
                        values.put("data_sync1", uploadResult.fileId);
                        values.put("data_sync2", digest);
                    }

                    ContactPhotos.updateDataRow(mContext, entry.getId(), values);
                    modifed = true;
                }
            }
        }
        logDebug("end upload dirty photos, upload photo : " + modifed);

        return modifed;
    }

    /**
     * Sends dirty, non-deleted-data-set raw contacts of this account in blocks of 50, with the
     * same block arithmetic as uploadDirtyGroups. Photos are uploaded first, so the contact JSON
     * that is sent carries the new photo references.
     */
    private void uploadDirtyContacts(Account account,
            ExtendedAuthToken micloud) throws NetworkErrorException,
            IOException, FileTooLargeException,
            MiCloudRichMediaServerException {
        logDebug("start upload dirty contacts");

        String[] accountsArgs = new String[] {
                account.name,
                account.type
        };

        // Selects rows with dirty=1 for this account's name and type whose data_set is NULL.
        ArrayList<RawContact> dirtyContacts = ContactSyncHelper
                .getLocalDirtyContacts(
                        mContext,
                        account,
                        "dirty=1 AND account_name=? AND account_type=? AND data_set IS NULL ", accountsArgs);
        int blockSize = 50;
        int count = dirtyContacts.size();

        int blocks = count / blockSize;
        BatchOperationQueue batchQueue = new BatchOperationQueue(mResolver, "com.selterix.contacts");
        for (int i = 0; i < blocks + 1; i++) {
            if (mCanceled) {
                logDebug("sync was canceled");
                return;
            }
            int start = i * blockSize;
            int length = (i == blocks) ? count % blockSize : blockSize;
            if (length > 0) {
                List<RawContact> subContacts = dirtyContacts.subList(start, start
                        + length);
                // When any photo row changed, the block is re-read by raw contact id so that the
                // sent JSON reflects the updated sync columns. For example, ids 5, 9 and 12 give
                // the filter "_id IN (5,9,12)".
                if (uploadDirtyPhotos(account, micloud, subContacts)) {
                    StringBuilder where = new StringBuilder();
                    for (RawContact contact : subContacts) {
                        if (where.length() == 0) {
                            where.append("_id");
                            where.append(" IN (");
                        } else {
                            where.append(",");
                        }
                        where.append(contact.getRawContactId());
                    }

                    where.append(")");
                    // The re-read filters only by _id, and its result replaces the sublist view
                    // for this block.
                    subContacts = ContactSyncHelper.getLocalDirtyContacts(
                            mContext, account, where.toString(), null);
                }
                // Only contacts that the server accepted come back here. Their marks are added to
                // syncWaterMarks for the download step.
                ArrayList<RawContact> pushedContacts = sendDirtyContacts(
                        account, micloud, subContacts, batchQueue);
                syncWaterMarks.addAll(ContactSyncHelper.pushDirtyContacts(
                        mContext, account, pushedContacts));
            }
        }
        logDebug("end upload dirty contacts");
    }

    /**
     * Downloads pages of server changes until the server reports the last page. The key is stored
     * after each page, so an interrupted run starts the next time from the last applied page.
     */
    private void syncContacts(Account account, ExtendedAuthToken micloud)
            throws IOException, JSONException, IllegalBlockSizeException, BadPaddingException {
        logDebug("start sync contacts");
        // Water marks returned for this run's own uploads; the numerically largest one is kept.
        long largestWaterMark = 0;
        for (String mark : syncWaterMarks) {
            largestWaterMark = Math.max(largestWaterMark, Long.parseLong(mark));
        }
        while (true) {
            if (mCanceled) {
                logDebug("sync was canceled");
                return;
            }
            // Reading the stored key each time means every page request starts from the syncTag
            // saved after the previous page.
            long syncKey = getSyncKey(mContext, account);
            logDebug("last sync water marker is : " + syncKey);
            JSONObject result = fetchContactPage(account, micloud, syncKey, syncWaterMarks);

            boolean lastPage = result.optBoolean("lastPage", false);
            logDebug("Is the last page: " + lastPage);
            JSONArray contacts = result.getJSONArray("content");
            // This adapter is passed in, which lets applyServerChanges reach it while it applies
            // the page.
            ContactSyncHelper.applyServerChanges(mContext, account, contacts,
                    this);
            syncKey = result.getLong("syncTag");
            if (lastPage) {
                // Only the final key is raised to the largest mark from this run's uploads. For
                // example, a last-page syncTag of 1200 and a largest mark of 1350 store 1350,
                // while a syncTag of 1400 stores 1400.
                syncKey = Math.max(syncKey, largestWaterMark);
            }
            setSyncKey(account, syncKey);
            if (lastPage) {
                logDebug("end sync contacts");
                return;
            }
        }
    }

    /**
     * Downloads the photo for each entry that queryPhotos returns and saves it. Entries of type
     * "photo" are skipped when isPhotoSyncAllowed is false, and all other types are always
     * downloaded.
     */
    private void syncPhotos(Account account, ExtendedAuthToken micloud) throws NetworkErrorException, IOException, MiCloudRichMediaServerException {
        logDebug("start sync photos");
        ArrayList<PhotoEntry> entries = ContactPhotos.queryPhotos(mContext, account);
        if (entries == null || entries.size() == 0) {
            logDebug("no photo sync, end sync photos");
            return;
        }
        byte[] ico = null;
        for (PhotoEntry entry : entries) {
            if (mCanceled) {
                logDebug("sync was canceled");
                return;
            }
            if ("photo".equals(entry.type)) {
                if (!isPhotoSyncAllowed()) {
                    logDebug("do not download big photo");
                    continue;
                }
            }
            // Reset on every entry so that a failed download never saves the previous entry's
            // bytes.
            ico = null;
            try {
                if (richMediaClient == null) {
                    richMediaClient = new miui.net.micloudrichmedia.MiCloudRichMediaManager(mContext, mAccount);
                }
                ico = richMediaClient.download(entry.fileName, "ico");
            } catch (MiCloudParameterError e) {
                logDebug("processDirtyPhotos:MiCloudParameterError" + e);
                // A parameter error nulls both data_sync3 and data_sync1 on the entry's row,
                // whatever the entry's type. Nothing is saved for that entry.
                ContentValues values = new ContentValues();
                values.putNull("data_sync3");
                values.putNull("data_sync1");
                ContactPhotos.updateDataRow(mContext, entry.dataId, values);
            } catch (IllegalArgumentException e) {
                logDebug("processDirtyPhotos:" + e);
            }

            if (ico != null) {
                ContactPhotos.savePhoto(mContext, entry, ico);
            }
        }
        logDebug("end sync photos");
    }

    /**
     * The key is stored as the bytes of its decimal string. Missing or empty data reads as 0. Any
     * exception inside the try, including a non-numeric value or a missing provider client,
     * becomes an IOException.
     */
    public static long getSyncKey(Context context, Account account)
            throws IOException {
        synchronized (syncStateLock) {
            ContentProviderClient client = context.getContentResolver()
                    .acquireContentProviderClient(miui.provider.ProviderAuthorities.AUTHORITY_URI);
            try {
                byte[] data = SyncStateContract.Helpers.get(client,
                        SyncState.CONTENT_URI, account);
                return (data == null || data.length == 0) ? 0
                        : Long.parseLong(new String(data));
            } catch (Exception e) {
                throw new IOException(
                        "Can't get SyncKey from ContactsProvider");
            } finally {
                if (client != null) {
                    client.release();
                }
            }
        }
    }

    /**
     * Writes the decimal text of the key, which is the form getSyncKey parses. Only
     * RemoteException is turned into an IOException.
     */
    private void setSyncKey(Account account, Long syncKey) throws IOException {
        synchronized (syncStateLock) {
            ContentProviderClient client = mContext.getContentResolver()
                    .acquireContentProviderClient(miui.provider.ProviderAuthorities.AUTHORITY_URI);
            try {
                SyncStateContract.Helpers.set(client, SyncState.CONTENT_URI, account,
                        syncKey.toString().getBytes());
                logDebug("SyncKey set to " + syncKey + " in ContactsProvider");
            } catch (RemoteException e) {
                throw new IOException("Can't set SyncKey in ContactsProvider");
            } finally {
                if (client != null) {
                    client.release();
                }
            }
        }
    }

    public static void logDebug(String msg) {
        // Null and empty messages are dropped without logging.
        if (!TextUtils.isEmpty(msg)) {
            Log.d("ContactsSyncAdapter", msg);
        }
    }

    /**
     * Builds one batch from the groups, with an entry of the form {path, params} for each group,
     * then encrypts the whole array into the "data" form field, signs it and POSTs it. Returns the
     * groups the server accepted, rebuilt from its response. Returns null when any argument is
     * null. Every exception, checked or not, escapes through sneakyThrow.
     */
    public static ArrayList<Group> sendDirtyGroups(
            Account account, ExtendedAuthToken micloud,
            List<Group> dirtyGroups, BatchOperationQueue batchQueue) {
        try {
            if (dirtyGroups == null || account == null || micloud == null) {
                logDebug("dirtyGroups or account or extToken can not be null");
                return null;
            }
            ArrayList<Group> pushedGroups = null;
            JSONArray jsonArray = new JSONArray();
            String path = formatPath(batchUrlFormat, new Object[] {
                account.name
            });

            for (Group group : dirtyGroups) {
                // The ckey is joined with "-". On an error reply, handleItemResponse parses its
                // first token as a long id, so "17-3" gives 17.
                String ckey = group.getCkeyFirst() + "-" + group.getCkeySecond();
                JSONObject params = new HttpPost2("group", group.toJson(), ckey).toJson();
                JSONObject json = null;
                Object[] objects = null;
                // Deleted groups without an id are left out of the batch. Deleted groups with an
                // id use the /delete path, new groups post to /full, and existing groups go to
                // /full/{id}.
                if (group.isDeleted()) {
                    if (group.getId() == null) {
                        continue;
                    }
                    objects = new Object[] {
                            account.name, group.getId()
                    };
                    json = buildRequestBody(
                            formatPath("/mic/contact/v2/user/%s/full/%s/delete",
                                    objects), params);
                } else {
                    if (group.getId() == null) {
                        objects = new Object[] {
                                account.name
                        };
                        json = buildRequestBody(formatPath("/mic/contact/v2/user/%s/full",
                                objects), params);
                    } else {
                        objects = new Object[] {
                                account.name, group.getId()
                        };
                        json = buildRequestBody(
                                formatPath("/mic/contact/v2/user/%s/full/%s", objects),
                                params);
                    }
                }
                jsonArray.put(json);
            }

            // If every group was skipped, an empty array is still encrypted and posted.
            String payload = NetworkUtils.encryptValue(micloud.security,
                    jsonArray.toString());

            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("data", payload));
            // The signature covers the "data" pair and is added after it, so it must stay the last
            // pair added before the entity is built.
            signRequest(NetworkUtils.HttpMethod.POST, path, pairs, micloud.security);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            String headerProperty = NetworkUtils.getHeaderProperty(account, micloud);
            String response = NetworkUtils.httpPost(path, entity, headerProperty, micloud.security);
            pushedGroups = new ArrayList<Group>();
            // Throws ParseException when the top-level code is not 0. The queue is not flushed on
            // that path.
            JSONObject result = parseResponse(response);
            JSONArray groups = result.getJSONArray("list");
            int size = groups.length();
            for (int i = 0; i < size; i++) {
                JSONObject pushedGroup = handleItemResponse(batchQueue, groups.getJSONObject(i), true);
                // batchQueue.flush() is called whenever more than 100 entries are queued, and once
                // more at the end if any remain.
                if (batchQueue.size() > 100) {
                    batchQueue.flush();
                }
                if (pushedGroup != null) {
                    HttpPost2 post = HttpPost2.fromJson(pushedGroup);
                    // Replies whose type is not "group" are logged and left out of the returned
                    // list.
                    if (!TextUtils.equals(post.getType(), "group")) {
                        logDebug("data type error " + post.getType());
                        continue;
                    }
                    Group group = Group.fromJson(post.getContent());
                    group.parseCkey(post.getCkey());
                    pushedGroups.add(group);
                }
            }

            if (batchQueue.size() > 0) {
                batchQueue.flush();
            }
            return pushedGroups;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same batch flow as sendDirtyGroups, but for raw contacts. The ckey is
     * "rawContactId-version", and sourceId picks between the delete, create and update paths.
     * Deleted contacts without a sourceId are left out.
     */
    public static ArrayList<RawContact> sendDirtyContacts(
            Account account, ExtendedAuthToken micloud,
            List<RawContact> dirtyContacts, BatchOperationQueue batchQueue)  {
        try {
            if (dirtyContacts == null || account == null) {
                logDebug("dirtyGroups or account can not be null");
                return null;
            }
            ArrayList<RawContact> pushedContacts = null;
            JSONArray jsonArray = new JSONArray();
            String path = formatPath(batchUrlFormat, new Object[] {
                account.name
            });

            for (RawContact contact : dirtyContacts) {
                String ckey = contact.getRawContactId() + "-" + contact.getVersion();
                JSONObject params = new HttpPost2("contact", contact.toJson(), ckey).toJson();
                JSONObject json = null;
                if (contact.isDeleted()) {
                    if (contact.getSourceId() == null) {
                        continue;
                    }
                    json = buildRequestBody(
                            formatPath("/mic/contact/v2/user/%s/full/%s/delete",
                                    new Object[] {
                                            account.name, contact.getSourceId()
                                    }), params);
                } else {
                    if (contact.getSourceId() == null) {
                        json = buildRequestBody(formatPath("/mic/contact/v2/user/%s/full",
                                new Object[] {
                                        account.name
                                }), params);
                    } else {
                        json = buildRequestBody(
                                formatPath("/mic/contact/v2/user/%s/full/%s",
                                        new Object[] {
                                                account.name, contact.getSourceId()
                                        }), params);
                    }
                }
                jsonArray.put(json);
            }

            String payload = NetworkUtils.encryptValue(micloud.security,
                    jsonArray.toString());

            ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("data", payload));
            signRequest(NetworkUtils.HttpMethod.POST, path, pairs, micloud.security);
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            String headerProperty = NetworkUtils.getHeaderProperty(account, micloud);
            String response = NetworkUtils.httpPost(path, entity, headerProperty, micloud.security);
            pushedContacts = new ArrayList<RawContact>();
            JSONObject result = parseResponse(response);
            JSONArray groups = result.getJSONArray("list");
            int size = groups.length();
            for (int i = 0; i < size; i++) {
                JSONObject pushedContact = handleItemResponse(batchQueue, groups.getJSONObject(i), false);
                // The queue is flushed each time it holds more than 100 operations, and once more
                // after the loop if anything remains.
                if (batchQueue.size() > 100) {
                    batchQueue.flush();
                }
                if (pushedContact != null) {
                    HttpPost2 post = HttpPost2.fromJson(pushedContact);
                    // Replies whose type is not "contact" are logged and left out.
                    if (!TextUtils.equals(post.getType(), "contact")) {
                        logDebug("data type error " + post.getType());
                        continue;
                    }
                    RawContact contact = RawContact.fromJson(post.getContent());
                    contact.parseCkey(post.getCkey());
                    pushedContacts.add(contact);
                }
            }
            if (batchQueue.size() > 0) {
                batchQueue.flush();
            }
            return pushedContacts;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Requests one page of at most 50 changes newer than syncTag. Returns the response's "data"
     * object, from which syncContacts reads content, syncTag and lastPage. Each parameter value is
     * encrypted, and the signature is computed over all of them, so it has to be added last.
     */
    public static JSONObject fetchContactPage(Account account, ExtendedAuthToken micloud,
            long syncTag, Set<String> waterMarks)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        if (account == null) {
            return null;
        }
        String url = String.format(contactUrlFormat, new Object[] {
                account.name
        });

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String cSyncTag = Long.toString(syncTag);
        params.add(new BasicNameValuePair("syncTag", NetworkUtils.encryptValue(
                micloud.security, cSyncTag)));
        String cLimit = Long.toString(50L);
        params.add(new BasicNameValuePair("limit", NetworkUtils.encryptValue(
                micloud.security, cLimit)));

        // params already holds syncTag and limit at this point, so the probe URLs that
        // buildFilterTag measures include them. The method removes its temporary pairs again,
        // leaving params as it was.
        String filterTag = buildFilterTag(url, syncTag, micloud.security, waterMarks, params);
        if (!TextUtils.isEmpty(filterTag)) {
            params.add(new BasicNameValuePair("filterTag", NetworkUtils.encryptValue(
                    micloud.security, filterTag)));
        }

        String signaturePraram = NetworkUtils.getSignature(
                NetworkUtils.HttpMethod.GET, url, params, micloud.security);
        params.add(new BasicNameValuePair("signature", signaturePraram));

        String extUrl = NetworkUtils.buildUrl(url, params);
        String headerProperty = NetworkUtils.getHeaderProperty(account, micloud);
        String response = NetworkUtils.httpGet(extUrl, headerProperty, micloud.security);
        return parseResponse(response);
    }

    /**
     * Joins the local water marks newer than syncTag, ten at a time and at most 100,
     * as long as the signed request URL stays shorter than 1024 characters.
     */
    private static String buildFilterTag(String url, long syncTag, String secret,
            Set<String> waterMarks, ArrayList<NameValuePair> params)
            throws IOException, IllegalBlockSizeException, BadPaddingException {
        StringBuilder res = new StringBuilder();
        StringBuilder filterTag = new StringBuilder();
        Iterator<String> it = waterMarks.iterator();
        int counter = 0;
        int newer = 0;
        // Counts the newer marks first, so that the loop below knows when it has reached the final
        // one. If none are newer, no probe runs and the result is empty.
        for (String mark : waterMarks) {
            if (Long.parseLong(mark) > syncTag) {
                newer++;
            }
        }
        // Marks are taken in the set's text order, not numeric order.
        while (it.hasNext()) {
            String wm = it.next();
            long water = Long.parseLong(wm);
            if (water <= syncTag) {
                continue;
            } else {
                if (counter < 100) {
                    if (filterTag.length() != 0) {
                        filterTag.append(",");
                    }
                    filterTag.append(wm);
                    counter++;
                    // A probe URL is built only after every tenth accepted mark, or when the count
                    // equals the number of marks newer than syncTag; otherwise more marks are
                    // gathered first. With 25 marks, all newer than syncTag, probes happen at 10,
                    // 20 and 25.
                    if (counter % 10 != 0 && counter != newer) {
                        continue;
                    }
                }
                // Each probe encodes all committed marks plus the pending chunk, signs the request
                // and measures the full URL.
                BasicNameValuePair filterParam = null;
                if (res.length() == 0) {
                    filterParam = new BasicNameValuePair(
                            "filterTag", NetworkUtils.encryptValue(secret, filterTag.toString()));
                } else {
                    filterParam = new BasicNameValuePair(
                            "filterTag", NetworkUtils.encryptValue(secret, res + "," + filterTag));
                }

                params.add(filterParam);
                String signaturePraram = NetworkUtils.getSignature(
                        NetworkUtils.HttpMethod.GET, url, params, secret);
                BasicNameValuePair signParam = new BasicNameValuePair("signature",
                        signaturePraram);
                params.add(signParam);
                String extUrl = NetworkUtils.buildUrl(url, params);
                // Both temporary pairs are removed, so params is back to its incoming contents for
                // the next probe and for the caller.
                params.remove(filterParam);
                params.remove(signParam);
                // A URL that fits commits the pending chunk. One that is too long ends the loop
                // and drops that chunk. For example, with 25 newer marks, if the probe at 25 is
                // too long, only the first 20 marks are returned.
                if (extUrl.length() < 1024) {
                    if (res.length() != 0) {
                        res.append(",");
                    }
                    res.append(filterTag);
                    filterTag.setLength(0);
                } else {
                    break;
                }
                // This stops the loop after the probe at 100 marks, so newer marks beyond that are
                // never added.
                if (counter >= 100) {
                    break;
                }
            }
        }

        logDebug("The filterTag is :" + res);
        return res.toString();
    }

    /**
     * Expects {"code":0,"data":{...}}. Any other code logs the description and throws
     * ParseException, which onPerformMiCloudSync counts as a parse failure. A JSON error is
     * rethrown as a JSONException through sneakyThrow.
     */
    private static JSONObject parseResponse(String response) {
        try {
            JSONObject respJson = new JSONObject(response);
            int code = respJson.getInt("code");
            if (code != 0) {
                logDebug("Server response error : "
                        + respJson.getString("description"));
                throw new ParseException();
            }
            return respJson.getJSONObject("data");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Handles one entry of the batch reply. Code 0 returns its "data" object. Codes 50002 and
     * 50004 queue a sync-tag clear for the local id in the first ckey token and return null. Every
     * other code returns null without any other action.
     */
    private static JSONObject handleItemResponse(BatchOperationQueue queue, JSONObject response, boolean isGroup)
            throws JSONException {
        int rspCode = response.getInt("code");
        if (rspCode == 0) {
            return response.getJSONObject("data");
        } else if (rspCode == 50002 || rspCode == 50004) {
            String ckey = response.getJSONObject("data").optString(
                    "ckey", "");
            if (!TextUtils.isEmpty(ckey)) {
                try {
                    // For example, the ckey "42-7" gives id 42. A malformed ckey is only logged
                    // and queues nothing.
                    String[] tokens = ckey.split("-");
                    long id = Long.parseLong(tokens[0]);
                    if (isGroup) {
                        ContactSyncHelper.clearGroupSyncTag(queue, id);
                    } else {
                        ContactSyncHelper.clearContactSyncTag(queue, id);
                    }
                } catch (Exception e) {
                    logDebug("error parse ckey:" + ckey);
                }
            }
            logDebug("Server response error : " + response);
        }
        return null;
    }

    /**
     * Produces one element of the batch array: the relative request path plus the wrapped item
     * parameters.
     */
    private static JSONObject buildRequestBody(String requstPath, JSONObject params)
            throws JSONException {
        JSONObject data = new JSONObject();
        data.put("path", requstPath);
        data.put("params", params);
        return data;
    }

    /**
     * Formats path templates with their arguments in order, for example the account name followed
     * by a group id or sourceId.
     */
    public static String formatPath(String pathFormat, Object[] args) {
        return String.format(pathFormat, args);
    }

    /**
     * Appends the signature after computing it over the pairs already present, so every other pair
     * must be added before this call.
     */
    private static void signRequest(NetworkUtils.HttpMethod method, String path, ArrayList<NameValuePair> pairs,
            String secret) {
        String signature = NetworkUtils.getSignature(method, path, pairs, secret);
        pairs.add(new BasicNameValuePair("signature", signature));
    }

    /** Rethrows any throwable, checked ones included, without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase T, so this cast does not fail at runtime and the original throwable is
        // rethrown unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(e)".
        throw (T) thrown;
    }
}
