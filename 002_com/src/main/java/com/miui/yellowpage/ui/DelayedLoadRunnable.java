/*
 * A runnable that asks the fragment's loader for the next batch. It loads only when a loader
 * exists, is idle and still has more data.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.loader.RequestLoader;

class DelayedLoadRunnable implements Runnable {
    final YellowPageListFragment2 fragment;

    DelayedLoadRunnable(YellowPageListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Checking isLoading first stops a second overlapping load; the cast assumes mLoader is a
        // RequestLoader.
        if (this.fragment.mLoader != null && !this.fragment.mLoader.isLoading() && ((RequestLoader) this.fragment.mLoader).hasMoreData()) {
            this.fragment.mLoader.forceLoad();
        }
    }
}
