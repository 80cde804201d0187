/*
 * Runnable that updates the fragment's location info on the calling thread, then posts a
 * LoaderRefreshRunnable to the UI thread.
 */
package com.miui.yellowpage.ui;

class LocationUpdater implements Runnable {
    LocationUpdater(LocationFragment fragment) {
        this.fragment = fragment;
    }

    final LocationFragment fragment;

    @Override
    public void run() {
        this.fragment.updateLocationInfo();
        this.fragment.mActivity.runOnUiThread(new LoaderRefreshRunnable(this));
    }
}
