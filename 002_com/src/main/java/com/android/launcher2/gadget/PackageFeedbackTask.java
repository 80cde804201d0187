/*
 * Packages a UserSuggestionDetail's feedback off the UI thread behind a non-cancelable,
 * indeterminate progress dialog, then back on the UI thread chooses how to finish from the network
 * state and the archive's size.
 */
package com.android.launcher2.gadget;

import android.os.AsyncTask;

import ixtavex.android.app.ProgressDialog;

import com.miui.bugreport.util.BugReportUtils;

class PackageFeedbackTask extends AsyncTask<Object, Object, Object> {

    private ProgressDialog dialog;

    final UserSuggestionDetail detail;

    PackageFeedbackTask(UserSuggestionDetail detail) {
        this.detail = detail;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(detail.mActivity);
        dialog.setMessage(detail.mActivity.getString(R.string.pref_feedback_packaging));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Sets detail.mPackagedFeedbackFile only when the zip was built, and onPostExecute
        // branches on that field.
        detail.packageFeedback();
        return null;
    }

    @Override
    protected void onPostExecute(Object unused) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (!BugReportUtils.isNetworkAvailable(detail.mActivity)) {
            detail.showNetworkUnavailableDialog();
        } else if (detail.mPackagedFeedbackFile != null && detail.mPackagedFeedbackFile.length() > 102400L
                && !BugReportUtils.isWifiConnected(detail.mActivity)) {
            // Reached only with a network up, an archive over 102400 bytes (100 KB) and no Wi-Fi;
            // a null file skips this check and goes straight to submitting.
            detail.showWlanUnavailableDialog();
        } else {
            detail.submitFeedbackImediately();
        }
    }
}
