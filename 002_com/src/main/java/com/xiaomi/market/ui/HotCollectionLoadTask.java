package com.xiaomi.market.ui;

/**
 * This class is for loader to load data
 */
class HotCollectionLoadTask implements Runnable {
    final HotCollectionFragment fragment;

    HotCollectionLoadTask(HotCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //load data when loader is available
        if (fragment.collectionLoader != null && !fragment.collectionLoader.isLoading() && !fragment.endReached) {
            // Runs only when no load is in progress and loadingFlag is clear. Selects the next
            // page, then forces the load that fetches it.
            fragment.collectionLoader.advancePage();
            fragment.collectionLoader.forceLoad();
        }
    }
}
