/*
 * Starts or repeats the location load of the fragment reached through the update runnable. It
 * fails early when there is no client or key, and otherwise reuses or creates the loader.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult;

class LocationLoadRunnable implements Runnable {
    final LocationUpdateRunnable updateRunnable;

    LocationLoadRunnable(LocationUpdateRunnable updateRunnable) {
        this.updateRunnable = updateRunnable;
    }

    @Override
    public void run() {
        // With no location client or an empty key the load stops at once with LOCATION_ERROR, and
        // no loader is touched.
        if (this.updateRunnable.fragment.locationClient == null || TextUtils.isEmpty(this.updateRunnable.fragment.locationKey)) {
            this.updateRunnable.fragment.loadOptions.stopLoading(false, BaseResult.State.LOCATION_ERROR);
        } else if (this.updateRunnable.fragment.locationLoader != null) {
            this.updateRunnable.fragment.locationLoader.forceLoad();
        } else {
            // Loader id 0 is created through locationCallbacks the first time; later runs take the
            // forceLoad branch above.
            this.updateRunnable.fragment.getLoaderManager().initLoader(0, null, this.updateRunnable.fragment.locationCallbacks);
        }
    }
}
