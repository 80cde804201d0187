/*
 * Static helpers for the account screens. They show alert dialog fragments for SMS activation,
 * plain alerts, activation failure and unusable SIMs. They also cancel notifications, style a
 * three-part notice, and copy the sync status of one account and authority pair into a
 * TwoLevelSyncStatePreference. Each dialog helper reads its strings from the activity, shows the
 * dialog through the activity's fragment manager under a fixed tag, and returns at once, so
 * results come back only through the listeners passed in.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SyncInfo;
import android.content.SyncStatusInfo;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.widget.TextView;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.ActivateService;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import miui.widget.SimpleDialogFragment;

public class AccountUiHelper {
    public static void showSendSmsDialog(Activity activity, DialogInterface.OnClickListener onClickListener, DialogInterface.OnDismissListener onDismissListener) {
        int message;
        // Only the message depends on CloudManager.isDomesticSim; the title, buttons and tag are
        // the same in both branches.
        if (normerio.miui.net.CloudManager.isDomesticSim(activity)) {
            message = R.string.send_sms_for_sync_notice;
        } else {
            message = R.string.send_int_sms_for_sync_notice;
        }
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(R.string.send_sms_for_sync_title)).setMessage(activity.getString(message)).create();
        dialog.setNegativeButton(17039360, null);
        dialog.setPositiveButton(R.string.btn_activate, onClickListener);
        dialog.setOnDismissListener(onDismissListener);
        dialog.show(activity.getFragmentManager(), "SendSMSProgress");
    }

    public static void showAlertDialog(Activity activity, int title, int message) {
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(title)).setMessage(activity.getString(message)).create();
        dialog.setPositiveButton(17039370, null);
        dialog.show(activity.getFragmentManager(), "AlertDialog");
    }

    public static void showActivateFailDialog(Activity activity, int reason, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, DialogInterface.OnDismissListener dismissListener) {
        int message;
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(R.string.activate_fail_notification_title));
        // Only reason 7 has a message. Any other reason returns here, before a dialog is created,
        // so nothing is shown.
        switch (reason) {
            case 7:
                message = R.string.sim_changed_reactivate_notice;
                break;
            default:
                return;
        }
        builder.setMessage(activity.getString(message));
        SimpleDialogFragment dialog = builder.create();
        dialog.setNegativeButton(17039360, negativeListener);
        dialog.setPositiveButton(R.string.activate, positiveListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show(activity.getFragmentManager(), "ReactivateDialog");
    }

    /**
     * Cancels by id alone, so a notification that was posted with a tag is not matched.
     */
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService("notification")).cancel(id);
    }

    public static void showActivationFailure(Activity activity, Account account) {
        int failReason = ActivateService.getActivateState();
        // A state of zero or below means there is no failure to report. A positive state goes to
        // showActivateFailDialog, which ignores every value except 7.
        if (failReason > 0) {
            showActivateFailDialog(activity, failReason, new ActivateRetryListener(activity), new AccountRemoveClickListener(account), new ActivateDismissListener(activity));
        }
    }

    public static void updateSyncState(Context context, List<SyncInfo> syncList, boolean resetActive, TwoLevelSyncStatePreference statePreference) {
        boolean pending;
        boolean inactive;
        boolean failed;
        boolean checked;
        long time;
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date();
        String authority = statePreference.getAuthority();
        Account account = statePreference.getAccount();
        SyncStatusInfo syncStatusInfo = ContentResolver.getSyncStatus(account, authority);
        boolean syncAuto = ContentResolver.getSyncAutomatically(account, authority);
        if (syncStatusInfo == null) {
            pending = false;
        } else {
            pending = syncStatusInfo.pending;
        }
        if (syncStatusInfo == null) {
            inactive = false;
        } else {
            inactive = syncStatusInfo.initialize;
        }
        boolean active = hasSyncInfo(syncList, account, authority);
        // A failure counts only when one was recorded and its message, read as an int with default
        // 0, is not 1. For example, a nonzero lastFailureTime with message 1 is not treated as
        // failed.
        if (syncStatusInfo == null || syncStatusInfo.lastFailureTime == 0 || syncStatusInfo.getLastFailureMesgAsInt(0) == 1) {
            failed = false;
        } else {
            failed = true;
        }
        // When auto-sync is off for this pair, a past failure is never shown.
        if (!syncAuto) {
            failed = false;
        }
        if (syncStatusInfo == null) {
            time = 0;
        } else {
            time = syncStatusInfo.lastSuccessTime;
        }
        // The summary is the last success time, formatted with the user's locale date and time
        // formats and joined by a space. A time of 0 gives an empty summary.
        if (time != 0) {
            date.setTime(time);
            String timeText = dateFormat.format(date) + " " + timeFormat.format(date);
            statePreference.setSummary(timeText);
        } else {
            statePreference.setSummary("");
        }
        int syncable = ContentResolver.getIsSyncable(account, authority);
        // A negative getIsSyncable value means syncability is still unknown. Active and pending
        // are suppressed then, as they are while the status is initializing.
        statePreference.setActive((active && syncable >= 0) && !inactive);
        statePreference.setPending((pending && syncable >= 0) && !inactive);
        statePreference.setFailed(failed);
        // Checked follows auto-sync unless resetActive is true, which forces it off even when
        // auto-sync is on.
        if (syncAuto) {
            checked = !resetActive;
        } else {
            checked = false;
        }
        statePreference.setChecked(checked);
        // The whole preference is disabled while the global auto-sync switch is off.
        statePreference.setEnabled(ContentResolver.getMasterSyncAutomatically());
    }

    /**
     * Linear scan that needs both the account and the authority to match with equals; an empty
     * list gives false.
     */
    private static boolean hasSyncInfo(List<SyncInfo> list, Account account, String authority) {
        for (SyncInfo info : list) {
            if (info.account.equals(account) && info.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }

    public static void showFindDeviceNotice(Context context, TextView textView) {
        String p1 = context.getString(R.string.find_device_notice_p1);
        String p2 = context.getString(R.string.find_device_notice_p2);
        String p3 = context.getString(R.string.find_device_notice_p3);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(p1);
        sb.append('\n');
        sb.append(p2);
        sb.append('\n');
        sb.append(p3);
        // The span covers exactly p2: it starts after p1 and its newline, and it ends before the
        // second newline. With p1 of length 5 and p2 of length 3, it spans 6 to 9.
        sb.setSpan(new TextAppearanceSpan(context, R.style.WarnTitleText), p1.length() + 1, p1.length() + 1 + p2.length(), 33);
        textView.setText(sb);
    }

    // Returns true as soon as any SIM is ready; otherwise shows why no SIM can be used.
    public static boolean showSimNotReadyDialog(Activity activity, Runnable runnable) {
        miui.msim.telephony2.TelephonyBackend telephony = miui.msim.telephony2.TelephonyManagerFactory.getInstance(activity);
        int state = R.string.sim_not_ready;
        // Each slot overwrites state, so the message reflects the last slot checked. For example,
        // slot 0 in state 4 and slot 1 in state 1 shows no_sim. With zero slots, the default
        // sim_not_ready is shown.
        for (int simIndex = 0; simIndex < telephony.getPhoneCount(); simIndex++) {
            switch (telephony.getSimState(simIndex)) {
                case 1:
                    state = R.string.no_sim;
                    break;
                case 4:
                    state = R.string.sim_locked;
                    break;
                case 5:
                    return true;
                default:
                    // Any other state is reported as airplane mode when that global setting is
                    // above 0, otherwise as not ready.
                    state = Settings.System.getInt(activity.getContentResolver(), "airplane_mode_on", 0) > 0 ? R.string.sim_in_airplane_mode : R.string.sim_not_ready;
                    break;
            }
        }
        String title = activity.getString(R.string.sim_unavailable);
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(title).setMessage(activity.getString(state)).setCancelable(true).create();
        dialog.setPositiveButton(17039370, null);
        // The runnable is handed to the dismiss listener, not to a button; the positive button has
        // no listener of its own.
        dialog.setOnDismissListener(new RunnableDismissListener(runnable));
        dialog.show(activity.getFragmentManager(), "SimNotReady");
        return false;
    }
}
