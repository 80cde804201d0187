/*
 * Runs one MiCloud sync pass for messaging data in three stages: conversation threads, then
 * private addresses, then the SMS/MMS sync manager. Each stage is built from the account, extended
 * token and shared SyncResult that the base adapter holds. A push carries its data and name in the
 * extras, and a push naming the thread or private address stage syncs just that stage and returns
 * early. A run without push data goes through every stage. The pushed SMS watermark is stored only
 * after a fully successful manager run.
 */
package com.miui.cloudservice.mms;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.miui.cloudservice.util.CloudServicePreferences;

import normerio.miui.net.MiCloudSyncAdapterBase;

public class MmsSmsSyncAdapter extends MiCloudSyncAdapterBase {
    public MmsSmsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize, "micloud");
        this.mContext = context;
    }

    /**
     * Returns without syncing in three cases: getPhoneInfo() is false, neither ticket slot is
     * filled, or the system setting asks for Wi-Fi only and Wi-Fi is not available. The preference
     * read on entry is a separate flag that is only logged and passed to the sync manager.
     */
    public void onPerformMiCloudSync(Bundle extras) {
        String watermark;
        String gcmTag;
        boolean syncOnWifiOnly = isSyncOnWifiOnly();
        MmsLog.logVerbose("onlySyncMmsOnWifi=" + syncOnWifiOnly);
        if (getPhoneInfo()) {
            if (this.mTickets[0] == null && this.mTickets[1] == null) {
                MmsLog.logVerbose("Neither of the phone info is available. Bail");
            } else if (Settings.System.getInt(this.mResolver, "sync_on_wifi_only", 0) == 1 && !isWifiAvailable()) {
            } else {
                watermark = extras.getString("pushData");
                gcmTag = extras.getString("pushName");
                // no push data means a regular full sync
                boolean isFullSync = watermark == null && gcmTag == null;
                MmsThreadSyncer tSyncer = new MmsThreadSyncer(this.mContext, this.mContext.getContentResolver(), this.mAccount, this.mExtToken, this.mSyncResult);
                MmsLog.logVerbose("--------------------start threads upload...");
                // On a full sync, a successful thread upload is followed by a download and the
                // pass moves on. When the upload fails, or for any push, the thread push tag
                // decides whether this run stops here. For example, the name micloud.stkthrd.sync
                // uploads threads, downloads only if the stored thread marker differs from the
                // pushed data, and then returns.
                if (!isFullSync || !tSyncer.uploadDirtyThreads()) {
                    if ("micloud.stkthrd.sync".equals(gcmTag)) {
                        MmsLog.logVerbose("onlySyncMmsOnWifi=" + syncOnWifiOnly);
                        String currentGcmTag = Settings.System.getString(this.mContext.getContentResolver(), "mms_thread_marker");
                        // uploadDirtyThreads() runs again here because the earlier condition
                        // short-circuits before calling it when the run is not a full sync.
                        if (tSyncer.uploadDirtyThreads() && !TextUtils.equals(currentGcmTag, watermark)) {
                            tSyncer.downloadThreads();
                            return;
                        }
                        return;
                    }
                } else {
                    MmsLog.logVerbose("end threads upload--------------------start threads download...");
                    MmsLog.logVerbose("onlySyncMmsOnWifi=" + syncOnWifiOnly);
                    tSyncer.downloadThreads();
                }
                PrivateAddressSyncAdapter paSyncer = new PrivateAddressSyncAdapter(this.mContext, this.mContext.getContentResolver(), this.mAccount, this.mExtToken, this.mSyncResult);
                MmsLog.logVerbose("end threads download--------------------start privateAddress upload...");
                // Follows the same pattern as the thread stage. A private address push uploads,
                // downloads only when the stored marker differs from the pushed data, and ends the
                // pass; other pushes fall through.
                if (!isFullSync || !paSyncer.upload()) {
                    if ("micloud.priaddr.sync".equals(gcmTag)) {
                        String currentPriAddrWatermark = Settings.System.getString(this.mContext.getContentResolver(), "mms_private_address_marker");
                        if (paSyncer.upload() && !TextUtils.equals(currentPriAddrWatermark, watermark)) {
                            paSyncer.download();
                            return;
                        }
                        return;
                    }
                } else {
                    MmsLog.logVerbose("end privateAddress upload--------------------start privateAddress download...");
                    paSyncer.download();
                }
                MmsSmsSyncManager syncManager = new MmsSmsSyncManager(this.mContext, this.mAccount, this.mNumbers, this.mTickets, this.mExtToken, syncOnWifiOnly, this.mSyncResult);
                MmsLog.logVerbose("end privateAddress download--------------------start syncManager sync...");
                // startSync() reports whether every part succeeded, and that result gates saving
                // the SMS watermark below.
                boolean allSuccess = syncManager.startSync();
                MmsLog.logVerbose("MmsSmsSyncAdapter    onPerformMiCloudSync   extras = " + extras);
                if ("micloud.sms.sync".equals(gcmTag) && allSuccess) {
                    MmsLog.logVerbose("MmsSmsSyncAdapter    onPerformMiCloudSync   newWatermark = " + watermark);
                    // An SMS push without data leaves the stored watermark unchanged.
                    if (watermark != null) {
                        saveWatermark(this.mContext, watermark);
                    }
                }
            }
        }
    }

    /**
     * Defaults to true, so Wi-Fi-only applies until the user turns the preference off.
     */
    private boolean isSyncOnWifiOnly() {
        return CloudServicePreferences.getPreferences(getContext()).getBoolean("pref_key_sync_mms_under_wifi", true);
    }

    /**
     * Returns null when no watermark has been saved yet.
     */
    public static String getWatermark(Context context) {
        return CloudServicePreferences.getPreferences(context).getString("mms_sms_watermark_pref", null);
    }

    public static void saveWatermark(Context context, String watermark) {
        SharedPreferences.Editor editor = CloudServicePreferences.getPreferences(context).edit();
        editor.putString("mms_sms_watermark_pref", watermark);
        editor.commit();
    }
}
