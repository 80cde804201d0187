/*
 * Async loader whose remote task is a HotCollectionLoader, with a retry count that grows only
 * while a retry is pending.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.xiaomi.market.loader.AsyncLoader;

public class SearchResultLoader extends AsyncLoader<OnlineDataLoadTask> {

    int retryCount = 0;
    boolean hasPendingRetry = false;

    public SearchResultLoader(Context context) {
        super(context);
    }

    @Override
    protected HotCollectionLoader createRemoteTask() {
        return new HotCollectionLoader(this);
    }

    /**
     * Counts only while hasPendingRetry is set; otherwise the call has no effect.
     */
    public void incrementRetry() {
        if (hasPendingRetry) {
            retryCount++;
        }
    }

    @Override
    public void reload() {
        // A reload during a running load is ignored; otherwise retry state is reset first, so
        // counts never carry over between reloads.
        if (!isLoading()) {
            retryCount = 0;
            hasPendingRetry = false;
            super.reload();
        }
    }
}
