package com.miui.transfer.ui;

import android.os.AsyncTask;

import com.miui.transfer.device.BrandInfo;

import java.util.ArrayList;

class LoadDevicesTask extends AsyncTask<Void, Void, ArrayList<BrandInfo>> {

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
    protected ArrayList<BrandInfo> doInBackground(Void... params) {
        // Brands reload only when the counts differ. A list with the same count but changed
        // contents is kept. The adapter takes the loaded list on the UI thread, in onPostExecute.
        if (activity.brandAdapter.getCount() != activity.settings.getBrandCount()) {
            return activity.settings.getBrands();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<BrandInfo> brands) {
        activity.importStarted = false;
        // Runs on the UI thread after the background load.
        if (brands != null) {
            activity.brandAdapter.setBrands(brands);
        }
        activity.brandAdapter.notifyDataSetChanged();
    }
}
