/*
 * Runs cloud quota queries on the given looper and turns each result into cached quota data, a
 * possible storage notification and a broadcast. Message 513 carries a user id in obj, and the
 * service queries that user's status synchronously. handleQuotaInfo either rebuilds the info from
 * the quota string cached in the Xiaomi account's user data or caches the fresh info and applies
 * its warn level. showStorageWarning throttles notifications with a timestamp per level in prefs.
 * Each level resets the other's timestamp, so a change of level can warn at once.
 */
package com.xiaomi.xmsf.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.data.MiCloudStatusInfo;

import normerio.miui.accounts.ExtraAccountManager;

class MiCloudStatusHandler extends Handler {
    public MiCloudStatusHandler(MiCloudStatusService miCloudStatusService, Looper looper) {
        super(looper);
        this.miCloudStatusService = miCloudStatusService;
    }
   /**
    * The query runs synchronously on this handler's looper thread before handleQuotaInfo sees the
    * result.
    */
   public void handleMessage(Message msg) {
           switch (msg.what) {
        case 513:
            {
                String userId = (String) msg.obj;
                handleQuotaInfo(userId, miCloudStatusService.queryStatusInfo(userId));
            }
            break;
           }
           super.handleMessage(msg);
   }
   private void handleQuotaInfo(String userId, MiCloudStatusResult miCloudStatusResult) {
       Account account = ExtraAccountManager.getXiaomiAccount(miCloudStatusService.mContext);
       // With no Xiaomi account, nothing is cached, warned or broadcast.
       if (account != null) {
            AccountManager accountManager = AccountManager.get(miCloudStatusService.mContext);
            MiCloudStatusInfo miCloudStatusInfo;
            // On a null result, null info or an exception, the last cached quota string is reused,
            // so the broadcast reflects the last known state and no new warning is shown.
            if (miCloudStatusResult == null || miCloudStatusResult.statusInfo == null || miCloudStatusResult.hasException()) {
                miCloudStatusInfo = new MiCloudStatusInfo(userId);
                miCloudStatusInfo.parseQuotaString(accountManager.getUserData(account, "extra_micloud_status_info_quota"));
            }  else {
                miCloudStatusInfo = miCloudStatusResult.statusInfo;
                // The fresh quota is cached before warning, which gives the fallback path current
                // data next time.
                accountManager.setUserData(account, "extra_micloud_status_info_quota", miCloudStatusInfo.parseToQuotaInfo());
                if (miCloudStatusInfo.getQuotaInfo() != null) {
                    showStorageWarning(miCloudStatusInfo.getQuotaInfo().getWarn());
                }
            }
            Intent intent = new Intent("com.xiaomi.xmsf.action.MICLOUD_STATUS_INFO_CHANGED");
            // Without quota info, the broadcast still goes out but lacks the warn extra.
            if (miCloudStatusInfo.getQuotaInfo() != null) {
                intent.putExtra("extra_micloud_status_info_warn", miCloudStatusInfo.getQuotaInfo().getWarn());
            }
            miCloudStatusService.mContext.sendBroadcast(intent);
       }
   }
   private void showStorageWarning(String warn) {
       long currentTime;
       long preTime;
       if ("low_percent".equals(warn)) {
               // Clearing the full timestamp means a later move to "full" notifies immediately.
               com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_full_last_time", 0L);
               currentTime = System.currentTimeMillis();
            // 1209600000 ms is 14 × 86,400,000 ms. For example, a warning 15 days ago gives a gap
            // of 1,296,000,000 ms, which passes, while 10 days gives 864,000,000 ms, which does
            // not.
            preTime = com.xiaomi.xmsf.account.cloud.PrefsHelper.getLong(miCloudStatusService.mContext, "pref_low_last_time", 0L);
            // warn about low storage at most every 14 days
            if (preTime == 0 || currentTime - preTime > 1209600000L) {
                com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_low_last_time", currentTime);
                miCloudStatusService.showNotification(miCloudStatusService.mContext, R.string.low_storage_warning_title, R.string.low_storage_warning_content);
            }
       } else if ("full".equals(warn)) {
               com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_low_last_time", 0L);
               currentTime = System.currentTimeMillis();
            // 2419200000 ms is 28 days. For example, a warning 20 days ago gives a gap of
            // 1,728,000,000 ms, which is under the limit, so no notification is shown.
            preTime = com.xiaomi.xmsf.account.cloud.PrefsHelper.getLong(miCloudStatusService.mContext, "pref_full_last_time", 0L);
            // warn about full storage at most every 28 days
            if (preTime == 0 || currentTime - preTime > 2419200000L) {
                com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_full_last_time", currentTime);
                miCloudStatusService.showNotification(miCloudStatusService.mContext, R.string.full_storage_warning_title, R.string.full_storage_warning_content);
            }
       } else if ("none".equals(warn)) {
               // Resets both timestamps so any future warning level notifies at once, and removes
               // a notification already showing.
               com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_full_last_time", 0L);
               com.xiaomi.xmsf.account.cloud.PrefsHelper.saveLong(miCloudStatusService.mContext, "pref_low_last_time", 0L);
               miCloudStatusService.cancelNotification();
       }
   }

    final MiCloudStatusService miCloudStatusService;
}
