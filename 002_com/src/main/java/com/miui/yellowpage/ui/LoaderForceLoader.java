/*
 * Runnable that forces the location fragment's loader to load, but only when a loader exists, is
 * not already loading and reports that it should load.
 */
package com.miui.yellowpage.ui;

class LoaderForceLoader implements Runnable {
    LoaderForceLoader(LocationFragment fragment) {
        this.fragment = fragment;
    }

    final LocationFragment fragment;

    @Override
    public void run() {
        if (this.fragment.loader != null && !this.fragment.loader.isLoading() && this.fragment.loader.shouldLoad()) {
            this.fragment.loader.forceLoad();
        }
    }
}
