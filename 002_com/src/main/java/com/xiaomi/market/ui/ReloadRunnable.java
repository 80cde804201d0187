/*
 * When run, it loads the next page, but only if a loader exists, that loader is idle, and the
 * host's footerShown flag is not set.
 */
package com.xiaomi.market.ui;

class ReloadRunnable implements Runnable {
    final AbstractAppListFragment host;

    ReloadRunnable(AbstractAppListFragment abstractAppListFragment) {
        host = abstractAppListFragment;
    }

    @Override
    public void run() {
        if (host.loader != null && !host.loader.isLoading() && !host.footerShown) {
            host.loader.loadNextPage();
            host.loader.forceLoad();
        }
    }
}
