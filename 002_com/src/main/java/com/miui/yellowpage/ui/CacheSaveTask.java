/*
 * Runnable that makes the fragment owning the given callbacks write its current inquiry to the
 * cache.
 */
package com.miui.yellowpage.ui;

class CacheSaveTask implements Runnable {
    final ExpressProgressCallbacks host;

    CacheSaveTask(ExpressProgressCallbacks callbacks) {
        this.host = callbacks;
    }

    @Override
    public void run() {
        this.host.owner.cacheResult();
    }
}
