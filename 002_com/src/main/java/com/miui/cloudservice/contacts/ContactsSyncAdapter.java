/*
 * Synchronizes the account's contacts, contact groups and contact photos with the MiCloud contact
 * service, and runs the Android sync framework's passes for the "com.selterix.contacts" authority.
 * A pass can do a full download first, then removes duplicates, uploads dirty groups and dirty
 * contacts in batches of up to 200, pages downloads through the server from the stored sync
 * marker, and finally moves pending photos over the rich media service. Request payloads are
 * encrypted and signed with the token's security value, and server answers are unwrapped by
 * parseServerResponse. The instance-wide cancel flag and the set of ids synced in this pass tie
 * the steps together. Every step after a cancel is skipped.
 */
package com.miui.cloudservice.contacts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;
import android.provider.Settings;
import android.provider.SyncStateContract;
import android.text.TextUtils;
import android.util.Log;

import com.android.contacts.list.ProviderStatusWatcher;
import com.android.contacts.list.ProviderStatusWatcher.ProviderStatusListener;
import com.android.contacts.list.ProviderStatusWatcher.Status;
import com.miui.cloudservice.util.NetworkUtils;
import com.miui.cloudservice.util.NetworkUtils.HttpMethod;
import com.miui.cloudservice.util.CloudServicePreferences;
import com.miui.sync.contacts.OriginContactsSyncService;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.common.library.debug.DebugException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import miui.net.micloudrichmedia.ByteArrayUploadSource;

import android.account.AccountsObserver;
import normerio.miui.accounts.ExtraAccountManager;
import miui.contacts.DuplicateContactsRemover;
import normerio.miui.net.CloudCoder;
import normerio.miui.net.CloudManager;
import normerio.miui.net.ExtendedAuthToken;
import normerio.miui.net.MiCloudSyncAdapterBase;
import normerio.miui.net.exception.CloudServiceFailureException;
import normerio.miui.net.exception.FileTooLargeException;
import normerio.miui.net.exception.MiCloudParameterError;
import normerio.miui.net.exception.MiCloudRichMediaServerException;
import normerio.miui.provider.BatchOperation;
import normerio.miui.provider.ContactsContract;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides running syncs, it listens for contacts provider status changes to trigger a sync, and
 * listens for account changes to cancel a running one.
 */
public class ContactsSyncAdapter extends MiCloudSyncAdapterBase implements ProviderStatusListener,
        AccountsObserver {
    public static final boolean DBG = CommonConstants.IS_DEBUG;

    public static final String contactBaseUrl = CloudManager.URL_CONTACT_BASE;
    /**
     * Both URL formats take the account name as their only argument and share the contact service
     * base URL.
     */
    public static final String fullUrlFormat = contactBaseUrl + "/mic/contact/v2/user/%s/full";
    public static final String batchUrlFormat = contactBaseUrl + "/mic/contact/v2/user/%s/full/batch";

    /**
     * Guards reads and writes of the sync marker in the contacts provider, so a read in one thread
     * never interleaves with a write in another.
     */
    private static final Object syncLock = new Object();

    /**
     * Used as the number of dirty rows uploaded per request and as the page size ("limit")
     * requested when downloading.
     */
    private static final int BATCH_SIZE = 200;

    private final Context mContext;
    private final AccountManager mAccountManager;
    private ProviderStatusWatcher mProviderStatusWatcher;
    private Status mProviderStatus;

    /**
     * Created at the start of each sync pass and created again on demand if null before a photo
     * upload or download.
     */
    private miui.net.micloudrichmedia.MiCloudRichMediaManager richMediaManager;
    /**
     * Ids returned by ContactManager after local rows were marked synced in this pass. They are
     * parsed as longs later. As a TreeSet of strings it drops duplicates and iterates in string
     * order, not numeric order.
     */
    private Set<String> syncedIds;
    /**
     * Volatile because onSyncCanceled can set it from another thread while the sync loops poll it
     * between steps and batches.
     */
    private volatile boolean mCanceled = false;

    /**
     * Registers with the provider status watcher and starts it before reading the first status, so
     * changes that follow reach onProviderStatusChange. The watcher is stopped and released only
     * in finalize.
     */
    public ContactsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize, "micloud");
        mContext = context;
        mAccountManager = AccountManager.get(context);
        syncedIds = new TreeSet<>();
        mProviderStatusWatcher = ProviderStatusWatcher.getInstance(context);
        mProviderStatusWatcher.addListener(this);
        mProviderStatusWatcher.start();
        mProviderStatus = mProviderStatusWatcher.getProviderStatus();

        ExtraAccountManager eam = ExtraAccountManager.getInstance(context);
        eam.addOnAccountsUpdatedListener(this, null, false);
    }

    /**
     * Cancels the running sync for this authority when the change type is 1, a sync account is set
     * and no cancel is in progress. The bundle value read here does not affect the result.
     */
    @Override
    public void onAccountChanging(Account arg0, int arg1, Bundle bundle) {
        if (bundle != null) {
            bundle.getBoolean("extra_wipe_data", false);
        }

        if (arg1 == 1 && mAccount != null && !mCanceled) {
            ContentResolver.cancelSync(mAccount, "com.selterix.contacts");
        }
    }

    @Override
    public void onAccountChanged(Account account, int type, Bundle bundle) {

    }

    @Override
    public void onAccountsUpdated(Account[] accountsAfter) {
    }

    /**
     * A null status, before the watcher reports one, counts as not syncable. Only status values 0
     * and 4 allow syncing.
     */
    private boolean isSyncable() {
        return mProviderStatus != null && (mProviderStatus.status == 0
                || mProviderStatus.status == 4);
    }

    @Override
    public void onProviderStatusChange() {
        Status status = mProviderStatusWatcher.getProviderStatus();
        // if provider status changed, request sync
        if (mProviderStatus == null || status.status != mProviderStatus.status) {
            // The new status is stored before isSyncable runs, so the check uses the current
            // status. A sync is requested only on a real change of the status value, not on every
            // callback.
            mProviderStatus = status;
            if (!mCanceled && isSyncable() && mAccount != null) {
                if (CommonConstants.IS_DEBUG) {
                    Log.i("ContactsSyncAdapter.XXLL", "-----------------requestSync-----------------    authority = com.selterix.contacts", new DebugException());
                }
                ContentResolver.requestSync(mAccount, "com.selterix.contacts", new Bundle());
            }
        }
    }

    /**
     * Sets the flag polled by the sync steps, which stop at their next check instead of being
     * interrupted.
     */
    @Override
    public void onSyncCanceled() {
        super.onSyncCanceled();
        this.mCanceled = true;
    }

    /**
     * Runs one pass under OriginContactsSyncService.syncLock, so it never overlaps another sync
     * holding that lock. Checked exceptions from the network, JSON and cipher steps are logged and
     * counted in the sync result instead of propagating. MiCloudRichMediaServerException is
     * declared and is not caught here.
     */
    @Override
    public void onPerformMiCloudSync(Bundle extras) throws MiCloudRichMediaServerException {
        logDebug("onPerformMiCloudSync");
        // skip the sync when it is restricted to wifi and wifi is not available
        int wifiOnly = Settings.System.getInt(mResolver, "sync_on_wifi_only", 0);
        if (wifiOnly == 1 && !isWifiAvailable()) {
            return;
        }

        // A pass is skipped when the provider status is missing or not one of the syncable values.
        if (!isSyncable()) {
            return;
        }

        synchronized (OriginContactsSyncService.syncLock) {
            richMediaManager = new miui.net.micloudrichmedia.MiCloudRichMediaManager(mContext, mAccount);
            SharedPreferences pref = CloudServicePreferences.getPreferences(mContext);
            try {
                // The cancel flag is reset at the start of each pass, so a cancel from an earlier
                // pass does not block this one. Ids from the earlier pass are dropped as well.
                mCanceled = false;
                syncedIds.clear();
                ContactManager.clearNoSourceIdEntries(mContext, mAccount);

                long waterMark = getSyncMarker(mContext, mAccount);
                boolean shouldFullSync = pref.getBoolean("pref_key_should_full_sync", false);
                // A full download runs when no marker has been stored yet (marker 0) or when an
                // earlier full sync did not finish.
                if (waterMark == 0 || shouldFullSync == true) {
                    logDebug("contacts sync service pid:" + Process.myPid());
                    OriginContactsSyncService.startEnsurePid(mContext, Process.myPid());
                    // The flag is set before the full download and cleared only when the pass was
                    // not canceled. A canceled or failing full sync therefore leaves it true, and
                    // the next pass starts the full download again.
                    pref.edit().putBoolean("pref_key_should_full_sync", true).commit();
                    if (!mCanceled) {
                        syncContacts(mAccount, mExtToken);
                    }
                    if (!mCanceled) {
                        syncPhotos(mAccount, mExtToken);
                    }

                    if (!mCanceled) {
                        pref.edit().putBoolean("pref_key_should_full_sync", false).commit();
                    }
                }

                // Duplicate contacts and groups are merged before upload, so the dirty rows sent
                // next already reflect the merge.
                DuplicateContactsRemover.removeDuplicates(new Account[]{mAccount}, mContext.getContentResolver(), null, true);
                DuplicateContactsRemover.removeGroups(mAccount, mContext.getContentResolver());

                if (!mCanceled) {
                    // Groups are uploaded before contacts, then the download runs after both
                    // uploads so it can use the ids collected in syncedIds.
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
                Log.e("ContactsSyncAdapter.XXLL", "IOException", e);
                mSyncResult.stats.numIoExceptions += 1;
            } catch (ParseException e) {
                Log.e("ContactsSyncAdapter.XXLL", "ParseException", e);
                mSyncResult.stats.numParseExceptions += 1;
            } catch (JSONException e) {
                Log.e("ContactsSyncAdapter.XXLL", "JSONException", e);
                mSyncResult.stats.numParseExceptions += 1;
            } catch (IllegalArgumentException e) {
                Log.e("ContactsSyncAdapter.XXLL", "IllegalArgumentException", e);
                mSyncResult.stats.numParseExceptions += 1;
            } catch (IllegalBlockSizeException e) {
                Log.e("ContactsSyncAdapter.XXLL", "IllegalBlockSizeException", e);
                mSyncResult.stats.numIoExceptions += 1;
            } catch (BadPaddingException e) {
                Log.e("ContactsSyncAdapter.XXLL", "BadPaddingException", e);
                mSyncResult.stats.numIoExceptions += 1;
            } catch (NetworkErrorException e) {
                Log.e("ContactsSyncAdapter.XXLL", "NetworkErrorException", e);
                mSyncResult.stats.numIoExceptions += 1;
            } catch (CloudServiceFailureException e) {
                Log.e("ContactsSyncAdapter.XXLL", "CloudServiceFailureException", e);
                mSyncResult.stats.numIoExceptions += 1;
            } catch (FileTooLargeException e) {
                Log.e("ContactsSyncAdapter.XXLL", "FileTooLargeException", e);
                mSyncResult.stats.numIoExceptions += 1;
            }
        }
    }

    /**
     * Stops the watcher and removes this listener once the adapter is collected, undoing the
     * registration made in the constructor.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            // remove listener for ProviderStatusWatcher
            if (mProviderStatusWatcher != null) {
                mProviderStatusWatcher.stop();
                mProviderStatusWatcher.removeListener(this);
                mProviderStatusWatcher = null;
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * True when the "display photo on wifi only" preference is off, or when wifi is available. The
     * preference defaults to ContactCloudSettings.sSyncEnabled when it was never set.
     */
    private boolean isPhotoSyncAllowed() {
        return !CloudServicePreferences.getPreferences(mContext).getBoolean("pref_key_sync_display_photo_on_wifi_only",
                ContactCloudSettings.sSyncEnabled) || NetworkUtils.checkWifiAvailability(mContext);
    }

    /**
     * Uploads the dirty groups in slices of BATCH_SIZE. The ids returned for the accepted groups
     * go into syncedIds. One BatchOperation is shared by all slices for the local cleanup queued
     * by uploadGroups.
     */
    private void uploadDirtyGroups(Account account, ExtendedAuthToken token) throws IOException, JSONException,
            IllegalBlockSizeException, BadPaddingException, NetworkErrorException, CloudServiceFailureException,
            FileTooLargeException {
        logDebug("start upload dirty groups");
        ArrayList<RawContact> dirtyGroups = ContactManager.getDirtyGroups(mContext, account);
        int total = dirtyGroups.size();
        int numBatch = total / BATCH_SIZE;
        BatchOperation batchOperation = new BatchOperation(mResolver, "com.selterix.contacts");
        // The loop runs numBatch + 1 times so the last partial slice is covered. For 450 groups,
        // numBatch is 2 and the sizes are 200, 200 and 50. For 400 groups the third slice has size
        // 0 and is skipped. With no groups nothing is sent.
        for (int i = 0; i < numBatch + 1; ++i) {
            if (mCanceled) {
                logDebug("sync was canceled");
                return;
            }

            int offset = i * BATCH_SIZE;
            int size = i == numBatch ? total % BATCH_SIZE : BATCH_SIZE;
            if (size > 0) {
                List<RawContact> batch = dirtyGroups.subList(offset, offset + size);
                ArrayList<RawContact> succedGroups = uploadGroups(account, token, batch, batchOperation);
                syncedIds.addAll(ContactManager.syncDirtyGroups(mContext, succedGroups, account));
            }
        }

        logDebug("end upload dirty groups");
    }

    /**
     * Uploads changed photo bytes of the batch's live contacts to the rich media service and
     * writes the returned file id and SHA-1 digest back into the photo's data row. Returns true if
     * at least one row was updated, so the caller knows to reload the batch.
     */
    private boolean uploadDirtyPhotos(Account account, ExtendedAuthToken token, List<RawContact2> batch) throws IOException, NetworkErrorException, FileTooLargeException, MiCloudRichMediaServerException {
        logDebug("start upload dirty photos");
        boolean has = false;
        for (RawContact2 rc : batch) {
            // Deleted contacts are skipped since their photos are not sent.
            if (rc.isDeleted()) {
                continue;
            }

            ArrayList<ContactPhoto> dataList = rc.getPhotos();
            if (dataList == null)
                continue;

            for (ContactPhoto data : dataList) {
                if (data == null) {
                    continue;
                }

                byte[] buf;
                // Full display photos obey the wifi-only photo rule and are loaded from the
                // provider. Other photos carry their bytes directly.
                if (data instanceof RawContactPhoto) {
                    if (!isPhotoSyncAllowed()) {
                        logDebug("do not upload big photo");
                        continue;
                    }

                    buf = ((RawContactPhoto) data).loadDisplayPhoto(mContext);
                } else {
                    buf = data.getData();
                }

                // A null digest, such as when no bytes could be loaded, skips the photo.
                String originBufferDigest = CloudCoder.getDataSha1Digest(buf);
                if (originBufferDigest == null) {
                    continue;
                }

                miui.net.micloudrichmedia.UploadResult result = null;
                // A photo is sent again only when it has no stored value yet or its bytes no
                // longer match the stored digest.
                if (!TextUtils.isEmpty(data.getValue()) && TextUtils.equals(originBufferDigest, data.getHash())) {
                    // We have uploaded
                } else {
                    logDebug(String.format("photo sync url is %s, upload photo digest is %s", data.getValue(), originBufferDigest));
                    ByteArrayUploadSource mp = new ByteArrayUploadSource(buf, "ico", ".jpg");
                    try {
                        if (richMediaManager == null) {
                            richMediaManager = new miui.net.micloudrichmedia.MiCloudRichMediaManager(mContext, mAccount);
                        }

                        // A MiCloudParameterError is counted as an IO error and an
                        // IllegalArgumentException is only logged. In both cases result stays null
                        // and the photo's row is left unchanged.
                        result = richMediaManager.upload(mp);
                    } catch (MiCloudParameterError e) {
                        logDebug("processDirtyPhotos:MiCloudParameterError " + e);
                        mSyncResult.stats.numIoExceptions += 1;
                    } catch (IllegalArgumentException e) {
                        logDebug("processDirtyPhotos:" + e);
                    }

                }

                // Display photos keep file id and digest in data_sync3 and data_sync4, other
                // photos in data_sync1 and data_sync2. The same columns are read when deciding
                // whether to upload again and are cleared by syncPhotos when a download fails.
                if (result != null && result.fileId != null) {
                    ContentValues values = new ContentValues();
                    if (data instanceof RawContactPhoto) {
                        values.put("data_sync3", result.fileId);
                        values.put("data_sync4", originBufferDigest);
                    } else {
                        values.put("data_sync1", result.fileId);
                        values.put("data_sync2", originBufferDigest);
                    }
                    PhotoSyncHelper.updateDataRow(mContext, data.getId(), values);
                    has = true;
                }
            }
        }

        logDebug("end upload dirty photos, upload photo : " + has);
        return has;
    }

    /**
     * Uploads dirty raw contacts in slices of BATCH_SIZE, with the same slice arithmetic as
     * uploadDirtyGroups. Each slice first sends its photos and then the contact data. Ids of
     * accepted contacts go into syncedIds.
     */
    private void uploadDirtyContacts(Account account, ExtendedAuthToken token) throws IOException, JSONException,
            IllegalBlockSizeException, BadPaddingException, NetworkErrorException, CloudServiceFailureException,
            FileTooLargeException, MiCloudRichMediaServerException {
        logDebug("processDirtyRawContact   start upload dirty contacts");
        // Only rows of this account with no data set are picked up.
        String where = "dirty=1 AND account_name=? AND account_type=? AND data_set IS NULL ";
        String[] selectionArgs = new String[]{account.name, account.type};
        ArrayList<RawContact2> dirtyContacts =
                ContactManager.getDirtyRawContacts(mContext, account, where, selectionArgs);
        int total = dirtyContacts.size();
        int numBatch = total / BATCH_SIZE;
        BatchOperation batchOperation = new BatchOperation(mResolver, "com.selterix.contacts");
        for (int i = 0; i < numBatch + 1; ++i) {
            if (mCanceled) {
                logDebug("sync was canceled");
                return;
            }

            int offset = i * BATCH_SIZE;
            int size = i == numBatch ? total % BATCH_SIZE : BATCH_SIZE;
            if (size > 0) {
                List<RawContact2> batch = dirtyContacts.subList(offset, offset + size);
                // If any photo row was updated, the slice is read again so the contact JSON sent
                // next carries the new photo file ids.
                if (uploadDirtyPhotos(account, token, batch)) {
                    // reload the batch so that the uploaded photo urls are included
                    StringBuilder inEntryIds = new StringBuilder();
                    for (RawContact2 rc : batch) {
                        if (inEntryIds.length() == 0) {
                            inEntryIds.append("_id");
                            inEntryIds.append(" IN (");
                        } else {
                            inEntryIds.append(",");
                        }
                        inEntryIds.append(rc.getRawContactId());
                    }
                    inEntryIds.append(")");

                    // The reload selects the slice by raw contact id, as in "_id IN (5,9)" for ids
                    // 5 and 9, with no selection arguments. A reload that returns null or nothing
                    // skips the upload of that slice.
                    batch = ContactManager.getDirtyRawContacts(mContext, account, inEntryIds.toString(), null);
                }

                if (batch != null && batch.size() != 0) {
                    ArrayList<RawContact2> succedRawContact = uploadContacts(account, token, batch, batchOperation);
                    syncedIds.addAll(ContactManager.syncDirtyRawContacts(mContext, account, succedRawContact));
                }
            }
        }

        logDebug("processDirtyRawContact   end upload dirty contacts");
    }

    /**
     * Downloads server changes page by page from the stored marker and applies them locally. After
     * every page it stores the page's syncTag as the new marker, so an interrupted run resumes
     * from the last finished page.
     */
    private void syncContacts(Account account, ExtendedAuthToken token) throws IOException, JSONException,
            IllegalBlockSizeException, BadPaddingException, NetworkErrorException, CloudServiceFailureException,
            FileTooLargeException, MiCloudRichMediaServerException {
        logDebug("processSyncContact  start sync contacts");
        // The synced ids are compared against the sync marker in buildFilterTag, so they are
        // treated as values on the same scale as syncTag. top is the largest number among the
        // set's elements, or 0 when nothing was uploaded in this run.
        long top = 0;
        for (String id : syncedIds) {
            top = Math.max(top, Long.parseLong(id));
        }
        // Stops on cancel or once the server reports the last page. Each request passes the
        // current marker and the ids synced in this pass.
        while (true) {
            if (mCanceled) {
                logDebug("processSyncContact  sync was canceled");
                break;
            }

            long lastSyncKey = getSyncMarker(mContext, account);
            logDebug("processSyncContact  last sync water marker is : " + lastSyncKey);
            JSONObject serverResponse = fetchContactPage(account, token, lastSyncKey, syncedIds);
            logDebug("processSyncContact  serverResponse : " + serverResponse);
            boolean isLastPage = serverResponse.optBoolean("lastPage", false);
            logDebug("processSyncContact  Is the last page: " + isLastPage);
            JSONArray downloadedContactsJson = serverResponse.getJSONArray("content");
            ContactManager.applyServerChanges(mContext, account, downloadedContactsJson, this);

            // Only on the last page is the marker raised to top. For example, a syncTag of 1000
            // and a top of 1200 stores 1200. Earlier pages store the syncTag unchanged.
            long lastModified = serverResponse.getLong("syncTag");
            if (isLastPage) {
                lastModified = Math.max(lastModified, top);
            }

            setSyncMarker(account, Long.valueOf(lastModified));
            if (isLastPage) {
                logDebug("processSyncContact  end sync contacts");
                break;
            }
        }
    }

    /**
     * Downloads the photo bytes of each pending photo row and saves them locally. Full photos
     * ("photo" value) follow the wifi-only photo rule, and other photos are always fetched.
     */
    private void syncPhotos(Account account, ExtendedAuthToken token) throws IOException, NetworkErrorException, FileTooLargeException, MiCloudRichMediaServerException {
        logDebug("processSyncPhoto   start sync photos");
        ArrayList<RawContactDataRef> items = PhotoSyncHelper.queryPendingPhotos(mContext, account);
        if (items == null || items.size() == 0) {
            logDebug("processSyncPhoto  no photo sync, end sync photos");
            return;
        }

        for (RawContactDataRef item : items) {
            if (mCanceled) {
                logDebug("processSyncPhoto  sync was canceled");
                return;
            }

            byte[] buf = null;
            if ("photo".equals(item.value)) {
                if (!isPhotoSyncAllowed()) {
                    logDebug("processSyncPhoto  do not download big photo");
                    continue;
                }
            }

            try {
                if (richMediaManager == null) {
                    richMediaManager = new miui.net.micloudrichmedia.MiCloudRichMediaManager(mContext, mAccount);
                }

                // The download uses the item's operation value as the media source.
                buf = richMediaManager.download(item.operation, "ico");
            } catch (MiCloudParameterError e) {
                logDebug("processSyncPhoto   processDirtyPhotos:MiCloudParameterError" + e);
                // If the mediasource is invalid, we should remove it from local database.
                // If not, the bad photo would stick in the edit query result, and will not be uploaded
                ContentValues values = new ContentValues();
                // Both file id columns are cleared, so the row no longer points at a media source
                // the server rejected.
                values.putNull("data_sync3");
                values.putNull("data_sync1");
                PhotoSyncHelper.updateDataRow(mContext, item.mDataId, values);
            } catch (IllegalArgumentException e) {
                logDebug("processSyncPhoto  processDirtyPhotos:" + e);
            }

            // Nothing is saved when the download failed or returned no bytes.
            if (buf != null)
                PhotoSyncHelper.savePhoto(mContext, item, buf);
        }

        logDebug("processSyncPhoto   end sync photos");
    }

    /**
     * Reads the per-account sync state blob from the contacts provider as a decimal long string. A
     * missing or empty blob gives 0, which the caller takes to mean no sync has finished yet. Any
     * failure, including a blob that does not parse, becomes an IOException.
     */
    public static long getSyncMarker(Context context, Account account)
            throws IOException {
        synchronized (syncLock) {
            long result = 0;
            ContentProviderClient provider = context.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY_URI);
            try {
                byte[] mySyncState = SyncStateContract.Helpers.get(provider, ContactsContract.SyncState.CONTENT_URI, account);
                result = (mySyncState == null || mySyncState.length == 0) ? 0 : Long.parseLong(new String(mySyncState));
            } catch (Exception e) {
                throw new IOException("Can't get SyncKey from ContactsProvider");
            } finally {
                if (provider != null) {
                    // The provider client is released in every case, including when the read
                    // fails.
                    provider.release();
                }
            }

            return result;
        }
    }

    /**
     * Stores the marker as the bytes of its decimal string, the form getSyncMarker parses back. A
     * RemoteException becomes an IOException.
     */
    private void setSyncMarker(Account account, Long syncMarker) throws IOException {
        synchronized (syncLock) {
            ContentProviderClient provider = mContext.getContentResolver().acquireContentProviderClient(ContactsContract.AUTHORITY_URI);
            try {
                SyncStateContract.Helpers.set(provider, ContactsContract.SyncState.CONTENT_URI, account,
                        syncMarker.toString().getBytes());
                logDebug("SyncKey set to " + syncMarker + " in ContactsProvider");
            } catch (RemoteException e) {
                throw new IOException("Can't set SyncKey in ContactsProvider");
            } finally {
                if (provider != null) {
                    provider.release();
                }
            }
        }
    }

    /**
     * Logs only in debug builds and never logs an empty message.
     */
    public static void logDebug(String msg) {
        if (DBG && !TextUtils.isEmpty(msg))
            Log.d("ContactsSyncAdapter.XXLL", msg);
    }

    /**
     * Sends one signed, encrypted batch request for the given groups and returns the groups the
     * server accepted, parsed from the reply with their ckey applied. Local cleanup for rejected
     * entries is queued on batchOperation and run once more than 100 operations are pending, and
     * again at the end.
     */
    public static ArrayList<RawContact> uploadGroups(Account account, ExtendedAuthToken token, List<RawContact> dirtyGroups,
            BatchOperation batchOperation) throws IOException, JSONException, IllegalBlockSizeException,
            BadPaddingException, NetworkErrorException, CloudServiceFailureException, FileTooLargeException {
        ArrayList<RawContact> resultRawContact = null;
        // A null list, account or token returns null rather than an empty list. An empty list
        // returns an empty list without a request.
        if (dirtyGroups == null || account == null || token == null) {
            logDebug("dirtyGroups or account or extToken can not be null");
            return resultRawContact;
        }

        resultRawContact = new ArrayList<>();
        if (dirtyGroups.size() == 0)
            return resultRawContact;

        String batchUrl = formatUrl(batchUrlFormat, new Object[]{account.name});
        String batchPayload = buildGroupsPayload(account, token, dirtyGroups);
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("data", batchPayload));

        // The signature is computed over the pairs added before it, so it must be added after the
        // data pair and before the form entity is built.
        addSignature(HttpMethod.POST, batchUrl, pairs, token.security);
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
        String response = NetworkUtils.httpPost(batchUrl, entity, NetworkUtils.buildAuthCookies(account, token), token.security);
        if (CommonConstants.IS_DEBUG) {
            logDebug("uploadDirtyGroups   response " + response);
        }

        // A reply code other than 0 throws an unchecked ParseException here, before any entry is
        // processed.
        JSONObject json = parseServerResponse(response);
        JSONArray entryList = json.getJSONArray("list");
        for (int i = 0, count = entryList.length(); i < count; ++i) {
            JSONObject item = handleUploadResult(batchOperation, entryList.getJSONObject(i), true);
            if (batchOperation.size() > 100) {
                batchOperation.execute();
            }

            // Entries the server rejected come back as null from handleUploadResult and are left
            // out of the result.
            if (item == null) {
                continue;
            }

            // Entries whose type is not "group" are logged and dropped.
            HttpPost2 entry = HttpPost2.fromJson(item);
            if (!TextUtils.equals(entry.getType(), "group")) {
                logDebug("data type error " + entry.getType());
                continue;
            }

            RawContact rc = RawContact.parseRawContact(entry.getContent());
            rc.parseCkey(entry.getCkey());
            resultRawContact.add(rc);
        }

        // Runs whatever is still queued after the last entry, so no cleanup is left pending when
        // the method returns.
        if (batchOperation.size() > 0) {
            batchOperation.execute();
        }

        return resultRawContact;
    }

    /**
     * Builds one request per group as a {path, params} object and returns the whole JSON array
     * encrypted with the token's security value.
     */
    private static String buildGroupsPayload(Account account, ExtendedAuthToken token, List<RawContact> groups) throws JSONException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        JSONArray batchArray = new JSONArray();
        for (RawContact group : groups) {
            // The ckey starts with the group id and a "-". handleUploadResult later reads the
            // number before the first "-" as the id whose local sync info it clears.
            String groupKey = group.getGroupId() + "-" + group.getEntryId();
            String groupUrl;
            JSONObject groupBody = new HttpPost2("group", group.toJson(), groupKey).toJson();
            // A deleted group with no source id was never on the server, so no request is sent for
            // it.
            if (group.isDeleted()) {
                if (group.getSourceId() == null) {
                    continue;
                }

                groupUrl = ContactsSyncAdapter.formatUrl("/mic/contact/v2/user/%s/full/%s/delete",
                        new Object[]{account.name, group.getSourceId()});
            } else if (group.getSourceId() == null) {
                groupUrl = ContactsSyncAdapter.formatUrl("/mic/contact/v2/user/%s/full",
                        new Object[]{account.name});
            } else {
                groupUrl = ContactsSyncAdapter.formatUrl("/mic/contact/v2/user/%s/full/%s",
                        new Object[]{account.name, group.getSourceId()});
            }

            JSONObject request = wrapRequest(groupUrl, groupBody);
            batchArray.put(request);
        }

        return NetworkUtils.encrypt(token.security, batchArray.toString());
    }

    // that doesn't look nice, upload methods for dirty group and contact have lots of same code segment
    public static ArrayList<RawContact2> uploadContacts(Account account, ExtendedAuthToken token, List<RawContact2> dirtyContacts,
            BatchOperation batchOperation) throws IOException, JSONException, IllegalBlockSizeException,
            BadPaddingException, NetworkErrorException, CloudServiceFailureException, FileTooLargeException {
        // Same flow as uploadGroups, but only a null list or account returns null, and no request
        // is skipped for an empty list.
        ArrayList<RawContact2> resultRawContact = null;
        if (dirtyContacts == null || account == null) {
            logDebug("dirtyGroups or account can not be null");
            return resultRawContact;
        }

        String batchUrl = formatUrl(batchUrlFormat, new Object[]{account.name});
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        String payLoad = buildContactsPayload(account, token, dirtyContacts);
        pairs.add(new BasicNameValuePair("data", payLoad));

        addSignature(HttpMethod.POST, batchUrl, pairs, token.security);
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
        String response = NetworkUtils.httpPost(batchUrl, entity, NetworkUtils.buildAuthCookies(account, token), token.security);
        if (CommonConstants.IS_DEBUG) {
            logDebug("uploadDirtyRawContacts    dirty contacts count is: = " + dirtyContacts.size());
            logDebug("uploadDirtyRawContacts    response = " + response);
        }

        // The result list is created only after the request has returned.
        resultRawContact = new ArrayList<>();
        JSONObject json = parseServerResponse(response);
        JSONArray entryList = json.getJSONArray("list");
        for (int i = 0, count = entryList.length(); i < count; ++i) {
            JSONObject item = handleUploadResult(batchOperation, entryList.getJSONObject(i), false);
            if (batchOperation.size() > 100) {
                batchOperation.execute();
            }

            if (item == null) {
                continue;
            }

            HttpPost2 entry = HttpPost2.fromJson(item);
            if (!TextUtils.equals(entry.getType(), "contact")) {
                logDebug("data type error " + entry.getType());
                continue;
            }

            // Accepted contacts are parsed as RawContact2 and get their ckey applied before being
            // returned for local marking as synced.
            RawContact2 rc = RawContact2.fromJson(entry.getContent());
            rc.parseCkey(entry.getCkey());
            resultRawContact.add(rc);
        }

        if (batchOperation.size() > 0) {
            batchOperation.execute();
        }

        return resultRawContact;
    }

    private static String buildContactsPayload(Account account, ExtendedAuthToken token, List<RawContact2> contacts) throws JSONException,
            IllegalBlockSizeException, BadPaddingException, IOException {
        JSONArray batchArray = new JSONArray();
        for (RawContact2 contact : contacts) {
            // Same ckey scheme as groups: "<rawContactId>-<version>".
            String ckey = contact.getRawContactId() + "-" + contact.getVersion();
            // The body is built before the deleted check, so skipped deleted contacts still build
            // it.
            JSONObject contactBody = new HttpPost2("contact", contact.toJson(), ckey).toJson();
            String contactUrl;
            // The path choice matches buildGroupsPayload: delete path for deleted contacts with a
            // source id, collection path for new contacts, item path otherwise.
            if (contact.isDeleted()) {
                if (contact.getSourceId() == null) {
                    continue;
                }

                contactUrl = ContactsSyncAdapter.formatUrl("/mic/contact/v2/user/%s/full/%s/delete",
                        new Object[]{account.name, contact.getSourceId()});
            } else if (contact.getSourceId() == null) {
                contactUrl = ContactsSyncAdapter.formatUrl("/mic/contact/v2/user/%s/full", new Object[]{account.name});
            } else {
                contactUrl = ContactsSyncAdapter.formatUrl("/mic/contact/v2/user/%s/full/%s",
                        new Object[]{account.name, contact.getSourceId()});
            }

            JSONObject request = wrapRequest(contactUrl, contactBody);
            batchArray.put(request);
        }

        return NetworkUtils.encrypt(token.security, batchArray.toString());
    }

    /**
     * Requests one page of changes newer than lastModified, at most BATCH_SIZE entries. Every
     * parameter value is encrypted with the token's security value and the list is signed as a
     * GET. Returns the "data" object of the reply, or null when no account is given.
     */
    public static JSONObject fetchContactPage(Account account, ExtendedAuthToken extToken,
                                              long lastModified, Set<String> mSyncedLocalIds) throws IOException,
            JSONException, IllegalBlockSizeException, BadPaddingException, NetworkErrorException,
            CloudServiceFailureException, FileTooLargeException {
        if (account == null) {
            return null;
        }

        String location = String.format(fullUrlFormat, account.name);
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("syncTag", NetworkUtils.encrypt(extToken.security, Long.toString(lastModified))));
        pairs.add(new BasicNameValuePair("limit", NetworkUtils.encrypt(extToken.security, Long.toString(BATCH_SIZE))));
        // Called while pairs holds only syncTag and limit, so the URL length that buildFilterTag
        // checks covers the real request.
        String filterTag = buildFilterTag(location, lastModified, extToken.security, mSyncedLocalIds, pairs);
        if (!TextUtils.isEmpty(filterTag))
            pairs.add(new BasicNameValuePair("filterTag", NetworkUtils.encrypt(extToken.security, filterTag)));

        // construct the sign-string, sign it and append to the param
        String sign = NetworkUtils.generateSignature(HttpMethod.GET, location, pairs, extToken.security);
        // The signature is computed over the encrypted values and is added last, so it covers
        // syncTag, limit and any filterTag.
        pairs.add(new BasicNameValuePair("signature", sign));
        String finalUrl = NetworkUtils.appendUrl(location, pairs);
        String response = NetworkUtils.httpGet(finalUrl, NetworkUtils.buildAuthCookies(account, extToken), extToken.security);
        return parseServerResponse(response);
    }

    /**
     * Returns a comma list of at most 100 synced ids newer than lastModified, added in groups of
     * 10 (the last group may be smaller). Before each group is kept, the full signed GET URL with
     * the candidate filterTag is built. The first group that makes the URL 1024 characters or
     * longer is dropped and the list ends there. Adding and then removing the two trial pairs
     * leaves the caller's pairs unchanged.
     */
    private static String buildFilterTag(String url, long lastModified, String security, Set<String> mSyncedLocalIds, ArrayList<NameValuePair> pairs)
            throws IllegalBlockSizeException, BadPaddingException, IOException {
        StringBuilder filterTag = new StringBuilder();
        StringBuilder lastIds = new StringBuilder();
        int j = 0;
        int newerCount = 0;
        // newerCount lets the loop notice the last qualifying id, so a trailing group smaller than
        // 10 is still checked and kept.
        for (String id : mSyncedLocalIds) {
            if (Long.parseLong(id) > lastModified) {
                ++newerCount;
            }
        }
        for (String id : mSyncedLocalIds) {
            long longId = Long.parseLong(id);

            // skip the items which are not newer than lastSyncMarker
            if (longId <= lastModified)
                continue;

            // With 25 newer ids, the length check runs after the 10th, 20th and 25th id, adding
            // groups of 10, 10 and 5.
            if (j < 100) {
                if (lastIds.length() != 0) {
                    lastIds.append(",");
                }

                lastIds.append(id);
                ++j;
                if (j % 10 != 0 && j != newerCount) {
                    continue;
                }
            }

            // check that the request url stays short enough with the ids collected so far
            BasicNameValuePair tagPair = new BasicNameValuePair("filterTag", NetworkUtils.encrypt(security,
                    filterTag.length() == 0 ? lastIds.toString() : filterTag + "," + lastIds));
            pairs.add(tagPair);
            BasicNameValuePair sigPair = new BasicNameValuePair("signature", NetworkUtils.generateSignature(HttpMethod.GET, url, pairs, security));
            pairs.add(sigPair);
            String tempUrl = NetworkUtils.appendUrl(url, pairs);
            pairs.remove(tagPair);
            pairs.remove(sigPair);
            // Ids gathered in the group that made the URL too long are left out of the result.
            if (tempUrl.length() >= 1024) {
                break;
            }

            if (filterTag.length() != 0) {
                filterTag.append(",");
            }

            filterTag.append(lastIds);
            lastIds.setLength(0);
            // After the 100th id its group is checked and kept, then the loop ends.
            if (j >= 100)
                break;
        }

        logDebug("The filterTag is :" + filterTag);
        return filterTag.toString();
    }

    /**
     * Unwraps a server reply: code 0 returns its "data" object, and any other code is logged with
     * its description and thrown as an unchecked ParseException.
     */
    private static JSONObject parseServerResponse(String response) throws JSONException {
        JSONObject json = new JSONObject(response);
        if (json.getInt("code") != 0) {
            logDebug("Server response error : " + json.getString("description"));
            throw new ParseException();
        }
        return json.getJSONObject("data");
    }

    /**
     * Returns an entry's "data" when its code is 0. For code 50002 or 50004 it queues a reset of
     * the local row's sync info, taking the id from the ckey prefix before the first "-", and
     * returns null. Any other code also returns null, without cleanup.
     */
    private static JSONObject handleUploadResult(BatchOperation batchOperation, JSONObject o, boolean isGroup) throws JSONException {
        JSONObject result = null;
        int code = o.getInt("code");
        if (code == 0) {
            result = o.getJSONObject("data");
        } else if (code == 50002 || code == 50004) {
            JSONObject wrapper = o.getJSONObject("data");
            String ckey = wrapper.optString("ckey", "");
            if (!TextUtils.isEmpty(ckey)) {
                try {
                    // A ckey that cannot be parsed is only logged, and the entry is still treated
                    // as rejected.
                    long id = Long.parseLong(ckey.split("-")[0]);
                    if (isGroup) {
                        ContactManager.clearGroupSyncInfo(batchOperation, id);
                    } else {
                        ContactManager.clearRawContactSyncInfo(batchOperation, id);
                    }
                } catch (Exception e) {
                    logDebug("error parse ckey:" + ckey);
                }
            }
            logDebug("Server response error : " + o);
        }

        return result;
    }

    /**
     * Each batch item names its own sub-path and carries its body as params.
     */
    private static JSONObject wrapRequest(String url, JSONObject body) throws JSONException {
        JSONObject wrapper = new JSONObject();
        wrapper.put("path", url);
        wrapper.put("params", body);
        return wrapper;
    }

    public static String formatUrl(String format, Object[] args) {
        return String.format(format, args);
    }

    /**
     * Appends a "signature" pair computed over the pairs already in the list, so every other
     * parameter must be added first.
     */
    private static void addSignature(HttpMethod hm, String fullUrl, ArrayList<NameValuePair> pairs, String securitySalt) {
        String sign = NetworkUtils.generateSignature(hm, fullUrl, pairs, securitySalt);
        pairs.add(new BasicNameValuePair("signature", sign));
    }
}
