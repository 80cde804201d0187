/*
 * Off the UI thread, deletes the FirewallBlacklist row whose URI ends in the fragment's callCount
 * and clears the stored state for the fragment's phoneNumber. It then refreshes the activity's
 * options menu.
 */
package com.miui.antispam.firewall;

import android.net.Uri;
import android.os.AsyncTask;

class DeleteRecordTask extends AsyncTask<Void, Void, Void> {
    final ClearRecordsClickListener listener;

    DeleteRecordTask(ClearRecordsClickListener listener) {
        this.listener = listener;
    }

    protected Void doInBackground(Void... params) {
        this.listener.fragment.mActivity.getContentResolver().delete(Uri.withAppendedPath(miui.provider.FirewallBlacklist.CONTENT_URI, String.valueOf(this.listener.fragment.callCount)), null, null);
        BlacklistHelper.clearNumberState(this.listener.fragment.mActivity, this.listener.fragment.phoneNumber);
        return null;
    }

    protected void onPostExecute(Void result) {
        // onPostExecute runs on the UI thread, after the deletion has finished.
        this.listener.fragment.mActivity.invalidateOptionsMenu();
        super.onPostExecute(result);
    }
}
