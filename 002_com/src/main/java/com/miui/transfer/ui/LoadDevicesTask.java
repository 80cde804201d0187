package com.miui.transfer.ui;

import android.os.AsyncTask;

class LoadDevicesTask extends AsyncTask<Void, Void, Void> {

    final TransferActivity activity;

    LoadDevicesTask(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // importStarted stays true for the whole load.
        activity.importStarted = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Brands reload only when the counts differ. A list with the same count but changed
        // contents is kept.
        if (activity.brandAdapter.getCount() != activity.settings.getBrandCount()) {
            activity.brandAdapter.setBrands(activity.settings.getBrands());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.importStarted = false;
        // Runs on the UI thread after the background load.
        activity.brandAdapter.notifyDataSetChanged();
    }
}
