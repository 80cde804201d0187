/*
 * Runnable that loads the location fragment's data once a location is known. It reuses the
 * fragment's loader when one exists and otherwise starts loader 0.
 */
package com.miui.yellowpage.ui;

import android.text.TextUtils;

import com.miui.yellowpage.request.BaseResult$State;

class LoaderRefreshRunnable implements Runnable {
    final LocationUpdater owner;

    LoaderRefreshRunnable(LocationUpdater locationUpdater) {
        this.owner = locationUpdater;
    }

    @Override
    public void run() {
        // Needs both the location object and non-empty location text. If either is missing, it
        // reports a location error to the loading view instead of loading.
        if (this.owner.fragment.location == null || TextUtils.isEmpty(this.owner.fragment.locationText)) {
            this.owner.fragment.loadingView.onLoadError(false, BaseResult$State.LOCATION_ERROR);
        } else if (this.owner.fragment.locationLoader != null) {
            this.owner.fragment.locationLoader.forceLoad();
        } else {
            this.owner.fragment.getLoaderManager().initLoader(0, null, this.owner.fragment.loaderCallbacks);
        }
    }
}
