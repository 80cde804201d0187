/*
 * Requests the next page of the comments loader when it exists, is idle and no reload is pending.
 */
package com.xiaomi.market.ui;

class LoaderReloadTask implements Runnable {
    final AppCommentsFragment host;

    LoaderReloadTask(AppCommentsFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The isLoading check stops a second request from overlapping one already in flight.
        if (this.host.commentLoader != null && !this.host.commentLoader.isLoading() && !this.host.needsReload) {
            // The page is advanced first so that forceLoad fetches the new page.
            this.host.commentLoader.loadNextPage();
            this.host.commentLoader.forceLoad();
        }
    }
}
