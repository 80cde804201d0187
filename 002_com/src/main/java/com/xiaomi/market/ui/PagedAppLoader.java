/*
 * Async loader for pages of AppListHolder; the remote work is done by a HotCollectionLoader
 * created with this loader. pageIndex counts pages from 0 and moves forward only while hasMore is
 * set. reload returns to page 0 with hasMore cleared, and does nothing while a load is running.
 */
package com.xiaomi.market.ui;

import android.content.Context;

import com.xiaomi.market.loader.AsyncLoader;

public class PagedAppLoader extends AsyncLoader<AppListHolder> {
    boolean hasMore;
    int pageIndex;

    public PagedAppLoader(Context context) {
        super(context);
        this.pageIndex = 0;
        this.hasMore = false;
    }

    @Override
    protected HotCollectionLoader createRemoteTask() {
        return new HotCollectionLoader(this);
    }

    public void advancePage() {
        // While hasMore is false the index stays where it is, so a call past the last page does
        // nothing.
        if (this.hasMore) {
            this.pageIndex++;
        }
    }

    @Override
    public void reload() {
        // Resetting during a running load is skipped, so the running load keeps its page index.
        if (!isLoading()) {
            this.pageIndex = 0;
            this.hasMore = false;
            super.reload();
        }
    }
}
