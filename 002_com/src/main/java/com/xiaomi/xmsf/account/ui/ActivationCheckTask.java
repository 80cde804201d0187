/*
 * Checks off the UI thread whether each given SIM slot reports an activated status, with a
 * non-cancelable progress dialog shown meanwhile. Slots are checked in order and the first failure
 * ends the loop, so the result is OK only if every slot passes. The result, the dialog and the
 * callback then go to the fragment's processCheckPhoneResult, and the task never dismisses the
 * dialog itself.
 */
package com.xiaomi.xmsf.account.ui;

import miui.widget.SimpleDialogFragment;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.miui.selterix.R;

class ActivationCheckTask extends AsyncTask<Integer, Void, MiCloudSettingsFragment.CheckResult> {
    final MiCloudSettingsFragment fragment;
    private final Activity mActivity;
    private final CheckResultCallback callback;
    private SimpleDialogFragment progressDialog;

    public ActivationCheckTask(MiCloudSettingsFragment fragment, Activity context, CheckResultCallback callback) {
        this.fragment = fragment;
        mActivity = context;
        this.callback = callback;
    }

    @Override
    protected MiCloudSettingsFragment.CheckResult doInBackground(Integer... slotIds) {
        // Starts as OK, so an empty slot list returns OK without any status request.
        MiCloudSettingsFragment.CheckResult result = MiCloudSettingsFragment.CheckResult.RESULT_OK;
        for (Integer slotId : slotIds) {
            // The request is made before the connectivity check; when offline its result is never
            // read and the slot counts as an IO error.
            normerio.miui.net.CloudManager.CloudManagerFuture<Bundle> future = normerio.miui.net.CloudManager.get(mActivity).getActivateStatus(slotId);
            boolean connected = normerio.miui.net.CloudManager.isNetworkConnected(mActivity);
            Bundle bundle = null;
            if (connected) {
                try {
                    bundle = future.getResult();
                } catch (Exception e) {
                    Log.e("MiCloudSettingsFragment", "error to get activate status", e);
                }
            }
            // A null bundle means offline or getResult threw; either way the whole check stops as
            // RESULT_IO_ERROR.
            if (bundle == null) {
                result = MiCloudSettingsFragment.CheckResult.RESULT_IO_ERROR;
                break;
            }
            int status = bundle.getInt("activate_status");
            // Statuses 1, 2 and 4 pass. For slots 0 and 1 with statuses 2 and 3, slot 0 passes and
            // slot 1 yields RESULT_NOT_ACTIVATED.
            if (status == 1 || status == 2 || status == 4) {
                continue;
            }
            Log.w("MiCloudSettingsFragment", "sim " + slotId + " not activated");
            result = MiCloudSettingsFragment.CheckResult.RESULT_NOT_ACTIVATED;
            break;
        }
        return result;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog is up before any slot is
        // queried.
        progressDialog = new SimpleDialogFragment.AlertDialogFragmentBuilder(2)
                .setCancelable(false)
                .setMessage(fragment.getString(R.string.sync_enabling))
                .create();
        progressDialog.show(mActivity.getFragmentManager(), "CheckPhoneProgress");
    }

    @Override
    protected void onPostExecute(MiCloudSettingsFragment.CheckResult result) {
        // The dialog and the result are handed to the fragment before processCheckPhoneResult
        // runs, so that method can reach them.
        fragment.mCheckPhoneProgressDialog = progressDialog;
        fragment.mPendingCheckCallback = callback;
        fragment.mPendingCheckResult = result;

        fragment.processCheckPhoneResult();
    }
}
