/*
 * Checks, off the main thread, whether each given SIM slot is activated, while a non-cancelable
 * progress dialog is shown. onPreExecute creates that dialog, and doInBackground queries
 * CloudManager one slot at a time. onPostExecute then dismisses the dialog through the owning
 * MiCloudSettingsFragment before handing the CheckResult to the callback.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.ui.MiCloudSettingsFragment.CheckResult;

import normerio.miui.net.CloudManager;

class ActivateStatusCheckTask extends AsyncTask<Integer, Void, CheckResult> {
    private final Activity mActivity;
    private final ResultCallback2 callback;
    private SimpleDialogFragment progressDialog;
    final MiCloudSettingsFragment fragment;

    public ActivateStatusCheckTask(MiCloudSettingsFragment fragment, Activity activity,
                                   ResultCallback2 cb){
        this.fragment = fragment;
        mActivity = activity;
        callback = cb;
    }

    @Override
    protected CheckResult doInBackground(Integer... simSlots) {
        // Stops at the first slot that fails. For example, with slots {0, 1}, where slot 0 reports
        // 2 and slot 1 reports 3, the result is RESULT_NOT_ACTIVATED after slot 1. With no slots
        // passed, the loop is skipped and RESULT_OK is returned.
        for (Integer simSlot : simSlots) {
            CloudManager.CloudManagerFuture future = CloudManager.get(mActivity).getActivateStatus(
                    simSlot.intValue());
            Bundle res = null;
            // When offline the future is never read, so res stays null and the task reports
            // RESULT_IO_ERROR; any exception from getResult ends the same way.
            if (CloudManager.isNetworkConnected(mActivity)) {
                try {
                    res = (Bundle) future.getResult();
                } catch (Exception e) {
                    Log.e("MiCloudSettingsFragment", "error to get activate status", e);
                }
            }
            if (res == null) {
                return CheckResult.RESULT_IO_ERROR;
            }

            // Only 1, 2 and 4 let the loop go on; a missing key reads as 0 and counts as not
            // activated.
            switch (res.getInt("activate_status")) {
                case 1:
                case 2:
                case 4:
                    break;
                default:
                    Log.w("MiCloudSettingsFragment", "sim " + simSlot + " not activated");
                    return CheckResult.RESULT_NOT_ACTIVATED;
            }
        }
        return CheckResult.RESULT_OK;
    }

    @Override
    protected void onPreExecute(){
        progressDialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(2)
                .setCancelable(false)
                .setMessage(fragment.getString(R.string.check_sim_and_phone))
                .create();
        progressDialog.show(mActivity.getFragmentManager(), "CheckPhoneProgress");
    }

    @Override
    protected void onPostExecute(CheckResult result) {
        // Storing the progress dialog as the fragment's warning dialog lets dismissWarningDialog
        // close it, so it is gone before the callback runs.
        fragment.mWarningDialog = progressDialog;
        fragment.dismissWarningDialog();

        if (callback != null) {
            callback.onResult(result);
        }
    }
}
