/*
 * Calls ItemClickListener.removeNumber for one number on a background thread while the dialog from
 * b.show is displayed, then refreshes the options menu. The activity comes through
 * listener.parent.fragment and the number from listener.number.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;

class RemoveNumberTask extends AsyncTask<Void, Void, Void> {
    private ixtavex.android.app.b progressDialog;
    final RestoreConfirmListener listener;

    RemoveNumberTask(RestoreConfirmListener listener) {
        this.listener = listener;
    }

    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        this.progressDialog = ixtavex.android.app.b.show(this.listener.parent.fragment.mActivity, null, this.listener.parent.fragment.mActivity.getString(2131494703), true, false);
    }

    protected Void doInBackground(Void... params) {
        ItemClickListener.removeNumber(this.listener.parent.fragment.mActivity, this.listener.number);
        return null;
    }

    protected void onPostExecute(Void result) {
        // The null check skips dismissal if no dialog was stored.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.listener.parent.fragment.mActivity.invalidateOptionsMenu();
    }
}
