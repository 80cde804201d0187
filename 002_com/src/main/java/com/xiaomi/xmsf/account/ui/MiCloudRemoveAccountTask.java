/*
 * Removes the fragment's account in the background while a non-cancelable progress dialog is
 * shown. onPreExecute shows the dialog and stores it in the dialog field; onPostExecute dismisses
 * it and then asks the fragment to finish its activity. In between, doInBackground marks a status
 * change as in progress and, if find-device is on, waits for its result. It then clears the saved
 * find-device flag, removes the account through AccountManager, broadcasts the change on success,
 * and resets user verification.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.miui.selterix.R;
import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.data.SetupData;

class MiCloudRemoveAccountTask extends AsyncTask<Void, Void, Void> {

    final MiCloudSettingsFragment settingsFragment;
    final Activity activity;
    /**
     * Set in onPreExecute and read in onPostExecute, which AsyncTask runs on the main thread in
     * that order, so it is set by the time of dismissal.
     */
    DialogFragment dialog;

    MiCloudRemoveAccountTask(MiCloudSettingsFragment miCloudSettingsFragment, Activity activity) {
        this.settingsFragment = miCloudSettingsFragment;
        this.activity = activity;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        this.dialog.dismiss();
        this.settingsFragment.finishActivity();
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(2);
        builder.setCancelable(false);
        builder.setMessage(this.settingsFragment.getString(R.string.removing_account));
        SimpleDialogFragment dialogFragment = builder.create();
        dialogFragment.show(this.activity.getFragmentManager(), "RemoveAccount");
        this.dialog = dialogFragment;
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(Void... params) {
        Boolean accountRemoved = false;
        this.settingsFragment.statusChangeInProgress.set(true);
        if (MiCloudTaskService.isFindDeviceEnabled(this.activity, this.settingsFragment.mAccount)) {
            // Blocks this background thread until the fragment's wait returns; this happens before
            // the flag is cleared and the account is removed.
            this.settingsFragment.waitForFindDeviceResult(this.activity);
        }
        MiCloudTaskService.saveFindDeviceEnabled(this.activity, this.settingsFragment.mAccount, false);
        // No callback or handler is passed, so getResult below blocks this thread until the
        // removal completes.
        AccountManagerFuture<Boolean> future = AccountManager.get(this.activity).removeAccount(this.settingsFragment.mAccount, null, null);
        try {
            // Any failure is logged and leaves accountRemoved false, so no broadcast is sent.
            accountRemoved = future.getResult();
        } catch (Exception e) {
            Log.e("MiCloudSettingsFragment", "error when remove account", e);
        }
        if (accountRemoved) {
            Log.i("MiCloudSettingsFragment", "Xiaomi account removed: " + this.settingsFragment.mAccount.name);
            // The extras carry the removed account and update type 1.
            Intent intent = new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
            intent.putExtra("extra_account", this.settingsFragment.mAccount);
            intent.putExtra("extra_update_type", 1);
            this.activity.sendBroadcast(intent);
        }
        // Runs whether or not the removal succeeded.
        SetupData.setUserVerified(false);
        return null;
    }
}
