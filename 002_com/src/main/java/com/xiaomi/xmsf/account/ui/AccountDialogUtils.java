/*
 * Static helpers for account screens: they show alert dialogs, cancel notifications, refresh a
 * sync preference row, and style the check-in terms text. Each dialog helper builds a
 * SimpleDialogFragment, attaches its buttons and listeners after create(), then shows it through
 * the activity's fragment manager under a fixed tag. showReactivateIfNeeded reads
 * ActivateService's state and passes it to showReactivateDialog with retry, account-removal and
 * dismiss listeners. updateSyncPreference merges ContentResolver sync status with the caller's
 * list of current syncs, and uses hasSyncInfo to match on account and authority.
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

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.ActivateService;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import normerio.miui.msim.telephony.IMiuiTelephonyManager;
import normerio.miui.msim.telephony.MiuiTelephonyManager;
import normerio.miui.net.CloudManager;
import miui.widget.SimpleDialogFragment;

public class AccountDialogUtils {
    /**
     * The message depends on CloudManager.isSimSupported, which picks the double-SIM or single-SIM
     * text. The positive button reports through confirmListener, and the negative button only
     * closes the dialog.
     */
    public static void showSendSmsProgress(Activity activity, DialogInterface.OnClickListener confirmListener, DialogInterface.OnDismissListener dismissListener) {
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(R.string.dialog_sending_sms_title)).setMessage(activity.getString(CloudManager.isSimSupported(activity) ? R.string.dialog_sending_sms_msg_double_sim : R.string.dialog_sending_sms_msg_single_sim)).create();
        dialog.setNegativeButton(17039360, null);
        dialog.setPositiveButton(R.string.dialog_sending_sms_confirm_sent, confirmListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show(activity.getFragmentManager(), "SendSMSProgress");
    }

    /**
     * Shows a one-button alert whose title and message come from the given string resources; the
     * button only closes the dialog.
     */
    public static void showAlertDialog(Activity activity, int titleResId, int messageResId) {
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(titleResId)).setMessage(activity.getString(messageResId)).create();
        dialog.setPositiveButton(17039370, null);
        dialog.show(activity.getFragmentManager(), "AlertDialog");
    }

    /**
     * Only activateError 7 has a message. Any other value returns at the default branch before
     * create(), so no dialog appears and none of the listeners are attached.
     */
    public static void showReactivateDialog(Activity activity, int activateError, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        int messageResId;
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(R.string.notify_reactivate_title));
        switch (activateError) {
            case 7:
                messageResId = R.string.notify_msg_email_to_activate;
                break;
            default:
                return;
        }
        builder.setMessage(activity.getString(messageResId));
        SimpleDialogFragment dialog = builder.create();
        dialog.setNegativeButton(17039360, cancelListener);
        dialog.setPositiveButton(R.string.ok, confirmListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.show(activity.getFragmentManager(), "ReactivateDialog");
    }

    public static void cancelNotification(Context context, int notifyId) {
        ((NotificationManager) context.getSystemService("notification")).cancel(notifyId);
    }

    /**
     * A state of zero or less shows nothing. Positive values other than 7 still reach
     * showReactivateDialog but show nothing there.
     */
    public static void showReactivateIfNeeded(Activity activity, Account account) {
        int activateError = ActivateService.getActivateState();
        if (activateError > 0) {
            showReactivateDialog(activity, activateError, new ActivateRetryListener(activity), new AccountRemoveClickListener(account), new ActivateDismissListener(activity));
        }
    }

    /**
     * A null status counts as not pending, not initializing, never failed and never succeeded. The
     * caller's syncIsFailing flag clears the active, pending and checked states. currentSyncs must
     * not be null, because hasSyncInfo iterates it.
     */
    public static void updateSyncPreference(Context context, List<SyncInfo> currentSyncs, boolean syncIsFailing, TwoLevelSyncStatePreference accountPreference) {
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        Date date = new Date();
        String authority = accountPreference.getAuthority();
        Account account = accountPreference.getAccount();
        SyncStatusInfo status = ContentResolver.getSyncStatus(account, authority);
        boolean syncEnabled = ContentResolver.getSyncAutomatically(account, authority);
        boolean authorityIsPending = false;
        if (status != null) {
            authorityIsPending = status.pending;
        }
        boolean initialSync = false;
        if (status != null) {
            initialSync = status.initialize;
        }
        boolean activelySyncing = hasSyncInfo(currentSyncs, account, authority);
        // A failure counts only if a failure time is recorded and the failure code is not 1. It is
        // flagged only when auto-sync is on.
        boolean lastSyncFailed = status != null && status.lastFailureTime != 0 && status.getLastFailureMesgAsInt(0) != 1;
        boolean syncFailed = syncEnabled && lastSyncFailed;
        String successAt = "";
        long successTime = status == null ? 0 : status.lastSuccessTime;
        // A zero success time leaves the summary empty. Otherwise the summary is the locale date,
        // a space, then the locale time.
        if (successTime != 0) {
            date.setTime(successTime);
            successAt = dateFormat.format(date) + " " + timeFormat.format(date);
        }
        accountPreference.setSummary(successAt);
        int syncableState = ContentResolver.getIsSyncable(account, authority);
        // Active and pending also need getIsSyncable to be zero or more, so a negative syncable
        // state hides both indicators.
        accountPreference.setActive(activelySyncing && syncableState >= 0 && !initialSync && !syncIsFailing);
        accountPreference.setPending(authorityIsPending && syncableState >= 0 && !initialSync && !syncIsFailing);
        accountPreference.setFailed(syncFailed);
        accountPreference.setChecked(syncEnabled && !syncIsFailing);
        // The row is enabled only while the global master auto-sync setting is on, whatever this
        // authority's own setting is.
        accountPreference.setEnabled(ContentResolver.getMasterSyncAutomatically());
    }

    /**
     * Returns true on the first entry whose account and authority both match; an empty list gives
     * false.
     */
    private static boolean hasSyncInfo(List<SyncInfo> currentSyncs, Account account, String authority) {
        for (SyncInfo syncInfo : currentSyncs) {
            if (syncInfo.account.equals(account) && syncInfo.authority.equals(authority)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the message and two list items with newlines and styles only the first item. Example:
     * with a 10-character message the span runs from 11 to 11 plus the first item's length,
     * skipping the newline.
     */
    public static void setTermsText(Context context, TextView textView) {
        String tipsStr = context.getString(R.string.checkin_settings_msg);
        String listTip1 = context.getString(R.string.checkin_settings_list_1);
        String listTip2 = context.getString(R.string.checkin_settings_list_2);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(tipsStr);
        stringBuilder.append('\n');
        stringBuilder.append(listTip1);
        stringBuilder.append('\n');
        stringBuilder.append(listTip2);
        stringBuilder.setSpan(new TextAppearanceSpan(context, R.style.TextApperance_PreferenceHelpTitle), tipsStr.length() + 1, (tipsStr.length() + 1) + listTip1.length(), 33);
        textView.setText(stringBuilder);
    }

    // Returns true as soon as a ready SIM is found; otherwise shows a dialog explaining why none is ready.
    public static boolean checkSimReady(Activity activity, Runnable action) {
        IMiuiTelephonyManager telephonyManager = MiuiTelephonyManager.getInstance(activity);
        // This message stays if getSimCount returns zero and the loop never runs.
        int errorMessageResId = R.string.dialog_msg_sim_not_ready;
        boolean simReady = false;
        // Each SIM not in state 5 overwrites the message, so the last such SIM decides the text.
        // Any SIM in state 5 returns true at once, with no dialog.
        for (int i = 0; i < telephonyManager.getSimCount(); i++) {
            switch (telephonyManager.getSimState(i)) {
                case 1:
                    errorMessageResId = R.string.dialog_msg_sim_missed;
                    break;
                case 4:
                    errorMessageResId = R.string.dialog_msg_sim_locked;
                    break;
                case 5:
                    return true;
                default:
                    // Any other state reads the airplane-mode setting, with a missing value taken
                    // as 0, to choose between the airplane and plain not-ready messages.
                    errorMessageResId = Settings.System.getInt(activity.getContentResolver(), "airplane_mode_on", 0) > 0 ? R.string.dialog_msg_sim_not_ready_airplane : R.string.dialog_msg_sim_not_ready;
                    break;
            }
        }
        SimpleDialogFragment dialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(1).setTitle(activity.getString(R.string.dialog_title_sim_not_ready)).setMessage(activity.getString(errorMessageResId)).setCancelable(true).create();
        dialog.setPositiveButton(17039370, null);
        // action goes to the dismiss listener rather than being run here, so it is tied to the
        // dialog closing.
        dialog.setOnDismissListener(new RunnableDismissListener(action));
        dialog.show(activity.getFragmentManager(), "SimNotReady");
        // Every path that shows the dialog returns false.
        return simReady;
    }
}
