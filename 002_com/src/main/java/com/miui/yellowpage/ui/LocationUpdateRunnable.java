/*
 * Refreshes the fragment's location info on the calling thread, then posts a LocationLoadRunnable
 * to the UI thread to act on the new info.
 */
package com.miui.yellowpage.ui;

class LocationUpdateRunnable implements Runnable {
    final ImageListFragment this$0;

    LocationUpdateRunnable(ImageListFragment imageListFragment) {
        this.this$0 = imageListFragment;
    }

    @Override
    public void run() {
        this.this$0.updateLocationInfo();
        this.this$0.mActivity.runOnUiThread(new LocationLoadRunnable(this));
    }
}
