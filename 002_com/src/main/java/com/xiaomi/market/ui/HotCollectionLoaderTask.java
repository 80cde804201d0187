/*
 * Requests the next page of hot collections.
 */
package com.xiaomi.market.ui;

class HotCollectionLoaderTask implements Runnable {
    final HotCollectionFragment fragment;

    HotCollectionLoaderTask(HotCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Loading starts only when a loader exists, no load is running and the end has not been
        // reached; the page advances before forceLoad so the new load fetches that page.
        if (this.fragment.collectionLoader != null && !this.fragment.collectionLoader.isLoading() && !this.fragment.endReached) {
            this.fragment.collectionLoader.advancePage();
            this.fragment.collectionLoader.forceLoad();
        }
    }
}
