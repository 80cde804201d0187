/*
 * Connects to the fragment's deviceStore off the UI thread and reads the remote contact count into
 * pendingImportCount. Around that work it marks the fragment's task started and stopped, and shows
 * and then dismisses the paired dialog. A count of -1 means failure and gives a toast; any other
 * value opens the account choice dialog. Cancelling the task closes the connection.
 */
package com.miui.transfer.ui;

import android.os.AsyncTask;

import com.miui.transfer.connection.ConnectionManager;

class ConnectDeviceTask extends AsyncTask<Void, Void, Void> {

    final DeviceListFragment fragment;

    ConnectDeviceTask(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.markPeakTaskStarted(this);
        fragment.showPairedDialog();
    }

    @Override
    protected Void doInBackground(Void... params) {
        ConnectionManager.connect(fragment.deviceStore);
        fragment.pendingImportCount = ConnectionManager.getContactCount(fragment.getActivity());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        fragment.markPeakTaskStopped();
        fragment.dismissPairedDialog();

        if (fragment.pendingImportCount == -1) {
            fragment.showConnectionFailedToast();
        } else {
            fragment.showImportAccountDialog();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        ConnectionManager.closeConnection();
    }
}
