/*
 * Shows a non-cancelable alert telling the user how much local data has not been synced. The
 * counts and days arrive in an AlertSyncInfo extra built by createIntent. onCreate reads that
 * extra and cancels the pending sync notification. Each onStart then picks one of two dialogs from
 * the info's type. The buttons hand off to listener classes, and enableAutoSync switches on
 * automatic sync for a fixed list of provider authorities.
 */
package com.xiaomi.xmsf.account.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import ixtavex.android.app.AlertDialog;
import ixtavex.android.app.AlertDialogActivity;

import com.xiaomi.xmsf.account.AlertSyncService;
import com.xiaomi.xmsf.account.data.AlertSyncInfo;

import normerio.miui.accounts.ExtraAccountManager;

public class MiCloudAlertSyncActivity extends AlertDialogActivity {
    /**
     * Provider authorities whose automatic sync enableAutoSync turns on, in this order.
     */
    private static final String[] sync_authorities = {"com.selterix.contacts", "com.xiaomi.mms.providers.SmsProvider"};
    private AlertSyncInfo syncInfo;
    private BroadcastReceiver syncReceiver = new MiCloudAlertReceiver(this);
    public Activity mActivity;

    /**
     * Package-private so classes in this package can call it. With no account it logs and changes
     * nothing. Otherwise each authority in sync_authorities is set to sync automatically for that
     * account.
     */
    final void enableAutoSync() {
        Account xiaomiAccount = ExtraAccountManager.getXiaomiAccount(this);
        if (xiaomiAccount == null) {
            Log.w("MiCloudAlertSyncActivity", "no examplecorp account");
            return;
        }
        for (String authority : sync_authorities) {
            ContentResolver.setSyncAutomatically(xiaomiAccount, authority, true);
        }
    }

    /**
     * Formats the given string resource with four counts in a fixed order: contacts, MMS, images,
     * notes. The placeholders in every resource passed here must follow that order.
     */
    private String getDirtyMessage(int resId) {
        return getString(resId, (Object[]) new Integer[]{Integer.valueOf(this.syncInfo.getDirtyContactCount()), Integer.valueOf(this.syncInfo.getDirtyMmsCount()), Integer.valueOf(this.syncInfo.getDirtyImagesCount()), Integer.valueOf(this.syncInfo.getDirtyNotesCount())});
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mActivity = this;
        // The activity depends on this extra, which createIntent supplies. If it is absent,
        // syncInfo is null and the log line below throws.
        this.syncInfo = (AlertSyncInfo) getIntent().getParcelableExtra("extra_data");
        AlertSyncService.cancelSyncNotification(this.mActivity);
        Log.d("MiCloudAlertSyncActivity", "onCreate mAlertSyncInfo = " + this.syncInfo.toString());
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onStart() {
        super.onStart();
        // A master type is checked first, so an info that reports both types gets the master
        // dialog. A type that is neither shows nothing and leaves an empty activity. This runs on
        // every start, so a new dialog is built each time the activity becomes visible again.
        if (this.syncInfo.isMaster()) {
            Log.d("MiCloudAlertSyncActivity", "onStart start master dialog");
            showMasterDialog();
        } else if (this.syncInfo.isSub()) {
            Log.d("MiCloudAlertSyncActivity", "onStart start sub dialog");
            showSubDialog();
        } else {
            Log.e("MiCloudAlertSyncActivity", "onStart error start");
        }
    }

    private void showMasterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must pick a button. The title is formatted with the day
        // count and the message with the four counts.
        builder.setCancelable(false).setTitle(getString(2131496620, new Object[]{Integer.valueOf(this.syncInfo.getDays())})).setMessage(getDirtyMessage(2131496626));
        builder.setNegativeButton(2131496623, new AlertDismissListener(this));
        builder.setPositiveButton(2131496624, new SyncEnableClickListener(this));
        builder.show();
    }

    private void showSubDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Same layout as the master dialog, but with a fixed title, a different message and a
        // different pair of listeners.
        builder.setCancelable(false).setTitle(getString(2131496621)).setMessage(getDirtyMessage(2131496627));
        builder.setNegativeButton(2131496623, new AlertCancelListener(this));
        builder.setPositiveButton(2131496625, new ConfirmSyncClickListener(this));
        builder.show();
    }

    /**
     * Builds the launch intent for this activity by packing the counts into one parcelable
     * AlertSyncInfo under the "extra_data" key that onCreate reads.
     */
    public static Intent createIntent(Context context, int type, int days, int mmsCount, int contactCount, int noteCount, int imagesCount) {
        Log.d("MiCloudAlertSyncActivity", "type = " + type + "mmsCount = " + mmsCount + " contactCount = " + contactCount + " noteCount = " + noteCount + " imagesCount = " + imagesCount);
        Intent intent = new Intent(context, MiCloudAlertSyncActivity.class);
        intent.putExtra("extra_data", new AlertSyncInfo(type, days, mmsCount, contactCount, imagesCount, noteCount));
        return intent;
    }
}
