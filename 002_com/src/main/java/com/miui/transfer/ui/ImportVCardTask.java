/*
 * Runs a contact import off the UI thread for a DeviceImportFragment, reading and writing that
 * fragment's fields directly. onPreExecute sets the importing flag, resets lastProgress and builds
 * the notification on the UI thread. doInBackground chooses a listener by contact count.
 * onPostExecute clears the flag, cancels the notification and passes the result code to
 * showImportResult.
 */
package com.miui.transfer.ui;

import android.os.AsyncTask;

import com.miui.transfer.connection.ConnectionManager;

class ImportVCardTask extends AsyncTask<Void, Void, Integer> {

    final DeviceImportFragment importFragment;

    ImportVCardTask(DeviceImportFragment fragment) {
        this.importFragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        importFragment.importing = true;
        importFragment.lastProgress = 0;
        importFragment.notification = importFragment.createNotification();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result;
        // With a positive count, the progress view is shown and progressListener receives updates;
        // otherwise the view is hidden and statusListener is used. Both runnables are posted to
        // the UI thread because this method runs on a worker thread.
        if (importFragment.contactCount > 0) {
            importFragment.getActivity().runOnUiThread(new ShowProgressRunnable(this));
            result = ConnectionManager.importContacts(importFragment.getActivity(),
                    importFragment.account, importFragment.progressListener);
        } else {
            importFragment.getActivity().runOnUiThread(new HideProgressRunnable(this));
            result = ConnectionManager.importContacts(importFragment.getActivity(),
                    importFragment.account, importFragment.statusListener);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        importFragment.importing = false;
        importFragment.cancelNotification(true);
        importFragment.showImportResult(result);
    }

}
