/*
 * Helpers that drive sync for an account and authority and show its state on a
 * SyncStatePreference. setSyncRequested forces or cancels a sync through ContentResolver.
 * bindSyncState reads the sync status, the automatic-sync flags and the list of running syncs,
 * then sets the summary and the active, pending, failed, checked and enabled states on the
 * preference. checkSimReady gates actions on the SIM state of a slot and shows a dialog when the
 * SIM is not ready. setSyncForSim and isSyncForSim store and read a per-slot switch in
 * Settings.System under a key built from account type, authority and slot.
 */
package miui.util;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncInfo;
import android.content.SyncStatusInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.miui.selterix.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miui.msim.telephony2.TelephonyManagerFactory;
import miui.widget.SimpleDialogFragment;
import miui.widget.SyncStatePreference;

public class SyncUtils {

    // authorities whose preference can show an activating state
    private static final Set<String> allowedAuthorities = new HashSet<String>();
    static {
        // Only these authorities get the activating state in bindSyncState. isAllowedAuthority
        // checks membership by exact string match.
        allowedAuthorities.add("com.xiaomi.mms.providers.SmsProvider");
        allowedAuthorities.add("miui_call_log");
    }

    public static void setSyncRequested(Account account, String authority, boolean enabled) {
        // Enabling requests an immediate sync with SYNC_EXTRAS_FORCE set. Disabling cancels any
        // sync for that account and authority.
        if (enabled) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_FORCE, true);
            ContentResolver.requestSync(account, authority, bundle);
        } else {
            ContentResolver.cancelSync(account, authority);
        }
    }

    public static void bindSyncState(Context context, List<SyncInfo> syncInfos, SyncStatePreference pref,
            boolean showLastSync, boolean noSim, boolean activating, String prefix) {

        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date();

        String authority = pref.getAuthority();
        Account account = pref.getAccount();
        // status may be null when no record exists, and each value derived from it then defaults
        // to false or zero.
        SyncStatusInfo status = ContentResolver.getSyncStatus(account, authority);
        boolean syncOn = ContentResolver.getSyncAutomatically(account, authority);
        boolean isSyncing = status == null ? false : status.pending;
        boolean hasError = status == null ? false : status.initialize;
        // The preference is active when the list of current syncs contains this exact account and
        // authority pair.
        boolean isActive = hasMatchingSync(syncInfos, account, authority);
        // A failure counts only if a failure time was recorded and its message is not
        // SYNC_ERROR_SYNC_ALREADY_IN_PROGRESS. It is then cleared when automatic sync is off.
        boolean isFailed = status != null
                && status.lastFailureTime != 0
                && status.getLastFailureMesgAsInt(0)
                != ContentResolver.SYNC_ERROR_SYNC_ALREADY_IN_PROGRESS;
        isFailed = syncOn ? isFailed : false;

        // find last sync time.
        if (showLastSync) {
            long lastSuccessTime = status == null ? 0 : status.lastSuccessTime;
            if (lastSuccessTime != 0) {
                date.setTime(lastSuccessTime);
                String timeString = dateFormat.format(date) + " " + timeFormat.format(date);
                // A non-empty prefix gets a trailing space before the timestamp. With no
                // successful sync, the summary is the prefix alone, unchanged even if null or
                // empty.
                if (!TextUtils.isEmpty(prefix)) {
                    prefix = prefix + " ";
                }
                pref.setSummary(prefix + timeString);
            } else {
                pref.setSummary(prefix);
            }
        }

        // A negative getIsSyncable result suppresses active and pending, as does a set hasError.
        boolean available = (ContentResolver.getIsSyncable(account, authority) >= 0);
        pref.setActive(isActive && available && !hasError);
        pref.setPending(isSyncing && available && !hasError);
        pref.setNoSim(noSim);
        pref.setFailed(isFailed);
        // A missing SIM forces the preference unchecked and disabled, regardless of the sync
        // setting.
        pref.setChecked(!noSim && syncOn);
        boolean enabled = ContentResolver.getMasterSyncAutomatically();
        pref.setEnabled(!noSim && enabled);
        // For allowed authorities with master sync on, enabled is recomputed so that an activating
        // preference is disabled. Example: master on, activating true and a SIM present gives
        // enabled false.
        if (enabled && isAllowedAuthority(authority)) {
            pref.setActivating(activating);
            pref.setEnabled(!noSim && !activating);
        }
    }

    private static boolean hasMatchingSync(List<SyncInfo> serviceInfos, Account account,
            String authority) {
        // An empty list returns false. Account and authority must both be equal for a match.
        for (final SyncInfo info : serviceInfos) {
            if (info.account.equals(account) && info.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAllowedAuthority(String authority) {
        return allowedAuthorities.contains(authority);
    }

    public static boolean checkSimReady(Activity activity, int slot, Runnable dismissLisener) {
        int reason = R.string.sim_not_ready;
        // Only SIM_STATE_READY returns true without showing UI. The absent and network-locked
        // states choose their own messages. Any other state shows sim_not_ready, unless the
        // airplane-mode setting is above 0, which shows sim_in_airplane_mode.
        switch (TelephonyManagerFactory.getInstance(activity).getSimState(slot)) {
            case TelephonyManager.SIM_STATE_READY:
                return true;
            case TelephonyManager.SIM_STATE_ABSENT:
                reason = R.string.no_sim;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                reason = R.string.sim_locked;
                break;
            default:
                if (Settings.System.getInt(activity.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) > 0) {
                    reason = R.string.sim_in_airplane_mode;
                }
                break;
        }

        String title = activity.getString(R.string.sim_unavailable);
        SimpleDialogFragment sdf = new SimpleDialogFragment
                .AlertDialogFragmentBuilder(1).setTitle(title)
                .setMessage(activity.getString(reason)).setCancelable(true).create();
        sdf.setPositiveButton(android.R.string.ok, null);
        // The supplied Runnable is wrapped so it runs when the dialog is dismissed. The method
        // returns false right after showing the dialog.
        sdf.setOnDismissListener(new DismissRunnableListener(dismissLisener));
        sdf.show(activity.getFragmentManager(), "SimNotReady");

        return false;
    }

    public static void setSyncForSim(ContentResolver contentResolver, int slot,
            Account account, String authority, boolean sync) {
        // Example key: account type "t", authority "miui_call_log" and slot 1 give
        // "sync_for_sim_t-miui_call_log-1", storing 1 or 0.
        Settings.System.putInt(contentResolver, "sync_for_sim_"
                + account.type + "-" + authority + "-" + slot, sync ? 1 : 0);
    }

    public static boolean isSyncForSim(ContentResolver contentResolver, int slot,
            Account account, String authority) {
        // A missing key defaults to 0, and only a stored value of exactly 1 reads as true.
        return Settings.System.getInt(contentResolver, "sync_for_sim_"
                + account.type + "-" + authority + "-" + slot, 0) == 1;
    }
}
