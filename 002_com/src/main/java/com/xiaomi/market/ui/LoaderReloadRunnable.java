/*
 * Requests the next page of a list fragment's loader, but only when the loader is idle and the
 * fragment allows it.
 */
package com.xiaomi.market.ui;

class LoaderReloadRunnable implements Runnable {
    final BaseListFragment owner;

    LoaderReloadRunnable(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // All three checks must pass: the loader exists, is not mid-load, and loadingFlag is not
        // set.
        if (this.owner.loader != null && !this.owner.loader.isLoading() && !this.owner.loadingFlag) {
            // loadNextPage advances the page before forceLoad starts the load.
            this.owner.loader.loadNextPage();
            this.owner.loader.forceLoad();
        }
    }
}
