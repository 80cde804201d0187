/*
 * Removes the account from the settings screen: a non-cancelable dialog is shown first, the
 * background step deals with device finding and removes the account, and afterwards the dialog is
 * dismissed and the activity closed.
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

import com.xiaomi.xmsf.account.MiCloudTaskService;
import com.xiaomi.xmsf.account.data.SetupData;

class RemoveMiCloudAccountTask extends AsyncTask<Void, Void, Void> {
    final Activity activity;
    DialogFragment dialog;
    final MiCloudSettingsFragment fragment;
    
    RemoveMiCloudAccountTask(MiCloudSettingsFragment micloudsettingsfragment, Activity activity1) {
        fragment = micloudsettingsfragment;
        activity = activity1;
    }
    
    protected void onPostExecute(Void result) {
        // If the activity is already finishing, the dialog is left as is and finishActivity is not
        // called.
        if(!fragment.getActivity().isFinishing()) {
			dialog.dismiss();
            fragment.finishActivity();
        }
    }
    
    protected void onPreExecute() {
        SimpleDialogFragment.AlertDialogFragmentBuilder builder = new SimpleDialogFragment.AlertDialogFragmentBuilder(2);
        builder.setCancelable(false);
        builder.setMessage(fragment.getString(2131496579));
        SimpleDialogFragment alertDialogFragment = builder.create();
        alertDialogFragment.show(activity.getFragmentManager(), "RemoveAccount");
        dialog = alertDialogFragment;
    }
    
    protected Void doInBackground(Void... params) {
        // mSuppressRefresh is set before anything else and is not cleared anywhere in this task.
        fragment.mSuppressRefresh.set(true);
        // enableFindDeviceAndWait is called before removal only when device finding is on; the
        // stored flag is then cleared in either case.
        if(MiCloudTaskService.isFindDeviceEnabled(activity, fragment.mAccount)) {
            fragment.enableFindDeviceAndWait(activity);
        }
        MiCloudTaskService.storeFindDeviceFlag(activity, fragment.mAccount, false);
        AccountManagerFuture<Boolean> accountManagerFuture = AccountManager.get(activity).removeAccount(fragment
                .mAccount, null, null);
        // result starts false, so a failed or throwing removal is logged and treated as not
        // removed, and no broadcast is sent.
        Boolean result = false;
        try {
            result = accountManagerFuture.getResult();
        } catch (Exception e) {
            Log.e("MiCloudSettingsFragment", "error when remove account", e);
        }
        if (result) {
            Log.i("MiCloudSettingsFragment", "Xiaomi account removed: " + fragment.mAccount.name);
            Intent intent = new Intent("android.accounts.LOGIN_ACCOUNTS_POST_CHANGED");
            intent.putExtra("extra_account", fragment.mAccount);
            // The post-change broadcast carries the removed account and extra_update_type 1.
            intent.putExtra("extra_update_type", 1);
            activity.sendBroadcast(intent);
        }
        // The user-verified flag is reset even when removal failed.
        SetupData.setUserVerified(false);
        return null;
    }
}
