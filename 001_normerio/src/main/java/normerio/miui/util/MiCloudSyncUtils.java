/*
 * Helpers for account sync: starting or cancelling a sync, showing an authority's sync state on a
 * SyncStatePreference, checking that a SIM is ready, and storing a per-SIM auto-sync flag in
 * system settings. updateSyncStatus reads its state fresh from ContentResolver on each call,
 * together with the currentSyncs list the caller passes in, so it can be rerun whenever sync state
 * changes. The set of authorities that need activation is fixed when the class loads, and
 * updateSyncStatus consults it through needActivate.
 */
package normerio.miui.util;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SyncInfo;
import android.content.SyncStatusInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import miui.widget.SimpleDialogFragment;
import miui.widget.SyncStatePreference;

public class MiCloudSyncUtils {
    private static final Set<String> AUTHORITIES_NEED_ACTIVATE = new HashSet();
    private static final String SYNC_FOR_SIM_PREFIX = "sync_for_sim_";

    static {
        AUTHORITIES_NEED_ACTIVATE.add("com.xiaomi.mms.providers.SmsProvider");
        AUTHORITIES_NEED_ACTIVATE.add("miui_call_log");
    }

    public static void requestOrCancelSync(Account account, String authority, boolean sync) {
        // True requests a sync with the "force" extra set; false cancels any sync for this account
        // and authority.
        if (sync) {
            Bundle extras = new Bundle();
            extras.putBoolean("force", true);
            ContentResolver.requestSync(account, authority, extras);
            return;
        }
        ContentResolver.cancelSync(account, authority);
    }

    public static void updateSyncStatus(Context context, List<SyncInfo> currentSyncs, SyncStatePreference pref, boolean updatePreferenceSummary, boolean noSim, boolean activating, String summary) {
        DateFormat mDateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat mTimeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date();
        String authority = pref.getAuthority();
        Account account = pref.getAccount();
        SyncStatusInfo status = ContentResolver.getSyncStatus(account, authority);
        boolean syncEnabled = ContentResolver.getSyncAutomatically(account, authority);
        boolean authorityIsPending = status != null && status.pending;
        boolean initialSync = status != null && status.initialize;
        boolean syncing = isSyncing(currentSyncs, account, authority);
        // A failure whose message code is 1 is not shown as failed. The next lines also clear the
        // flag whenever automatic sync is off, so a disabled authority never shows a failure.
        boolean anyFailure = status != null && status.lastFailureTime != 0 && status.getLastFailureMesgAsInt(0) != 1;
        if (!syncEnabled) {
            anyFailure = false;
        }
        long successEndTime;
        if (updatePreferenceSummary) {
            if (status == null) {
                successEndTime = 0;
            } else {
                successEndTime = status.lastSuccessTime;
            }
            // With summary "Synced", this gives "Synced " plus the localized date and time of the
            // last success. An empty summary gives just the timestamp, and with no recorded
            // success the summary is set unchanged.
            if (successEndTime != 0) {
                date.setTime(successEndTime);
                String timeString = mDateFormat.format(date) + " " + mTimeFormat.format(date);
                if (!TextUtils.isEmpty(summary)) {
                    summary = summary + " ";
                }
                pref.setSummary(summary + timeString);
            } else {
                pref.setSummary(summary);
            }
        }
        int isSyncable = ContentResolver.getIsSyncable(account, authority);
        // A negative syncable value or an initial sync hides both the active and the pending
        // indicator, even while a sync runs or waits.
        pref.setActive(syncing && isSyncable >= 0 && !initialSync);
        pref.setPending(authorityIsPending && isSyncable >= 0 && !initialSync);
        pref.setNoSim(noSim);
        pref.setFailed(anyFailure);
        pref.setChecked(!noSim && syncEnabled);
        boolean masterSyncAutomatically = ContentResolver.getMasterSyncAutomatically();
        pref.setEnabled(!noSim && masterSyncAutomatically);
        // For authorities in the activation set, this replaces the enabled state set just above:
        // with master sync on, the preference stays disabled while activating is true, even when a
        // SIM is present.
        if (masterSyncAutomatically && needActivate(authority)) {
            pref.setActivating(activating);
            pref.setEnabled(!noSim && !activating);
        }
    }

    public static boolean needActivate(String authority) {
        return AUTHORITIES_NEED_ACTIVATE.contains(authority);
    }

    public static boolean checkSimAvailability(Activity activity, int sim, Runnable callback) {
        int message;
        IMiuiTelephonyManager tm = MiuiTelephonyManager.getInstance(activity);
        int state = tm.getSimState(sim);
        // Only state 5 counts as available. Any other state shows a dialog and returns false, and
        // callback runs when that dialog is dismissed.
        if (state == 5) {
            return true;
        }
        switch (state) {
            case 1:
                message = 2131497014;
                break;
            case 4:
                message = 2131497182;
                break;
            default:
                // States other than 1 and 4 choose between two messages by the airplane mode
                // setting, which reads as 0 when unset.
                if (Settings.System.getInt(activity.getContentResolver(), "airplane_mode_on", 0) <= 0) {
                    message = 2131497183;
                    break;
                }
                message = 2131497184;
                break;
        }
        String title = activity.getString(2131497181);
        SimpleDialogFragment dialogFrag = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(title).setMessage(activity.getString(message)).setCancelable(true).create();
        dialogFrag.setPositiveButton(17039370, null);
        dialogFrag.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.run();
                }
            }
        });
        dialogFrag.show(activity.getFragmentManager(), "SimNotReady");
        return false;
    }

    public static void setAutoSyncForSim(ContentResolver cr, int sim, Account account, String authority, boolean autoSync) {
        // The key joins account type, authority and SIM: type "t", authority "auth" and sim 0 give
        // "sync_for_sim_t-auth-0". getAutoSyncForSim reads the same key.
        Settings.System.putInt(cr, SYNC_FOR_SIM_PREFIX + account.type + "-" + authority + "-" + sim, autoSync ? 1 : 0);
    }

    public static boolean getAutoSyncForSim(ContentResolver cr, int sim, Account account, String authority) {
        // An unset key reads as 0, so auto-sync for a SIM stays off until it is set.
        return Settings.System.getInt(cr, SYNC_FOR_SIM_PREFIX + account.type + "-" + authority + "-" + sim, 0) == 1;
    }

    private static boolean isSyncing(List<SyncInfo> currentSyncs, Account account, String authority) {
        // A match needs the same account and the same authority; an empty list means not syncing.
        for (SyncInfo syncInfo : currentSyncs) {
            if (syncInfo.account.equals(account) && syncInfo.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }
}
