package com.xiaomi.xmsf.account.ui;

import android.os.AsyncTask;

import com.xiaomi.xmsf.R;

import ixtavex.android.app.ProgressDialogCompat;

/**
 * A sign-in step of QuickLoginActivity run off the main thread behind a progress dialog;
 * dismissing the dialog cancels the step. The result goes back to the activity.
 */
abstract class ActivityTask extends AsyncTask<Void, Void, LoginStep2Result> {
    final QuickLoginActivity owner;
    private ProgressDialogCompat progressDialog;

    ActivityTask(QuickLoginActivity activity) {
        this.owner = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialogCompat(owner);
        progressDialog.setMessage(owner.getString(R.string.progress_loading));
        progressDialog.setOnDismissListener(new CancelOnDismissListener(this));
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(LoginStep2Result result) {
        progressDialog.setOnDismissListener(null);
        progressDialog.dismiss();
        owner.onLoginStep2Finished(result);
    }
}
