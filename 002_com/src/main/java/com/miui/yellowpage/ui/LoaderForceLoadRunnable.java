/*
 * Runnable that asks the owner's loader for its next page of recharge history.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.loader.RequestLoader;

class LoaderForceLoadRunnable implements Runnable {
    final RechargeHistoryFragment owner;

    LoaderForceLoadRunnable(RechargeHistoryFragment rechargeHistoryFragment) {
        this.owner = rechargeHistoryFragment;
    }

    @Override
    public void run() {
        // Forces a load only when a loader exists, no load is already running and the
        // RequestLoader reports more data. Repeated posts during a load therefore start no
        // duplicate requests.
        if (this.owner.mLoader != null && !this.owner.mLoader.isLoading() && ((RequestLoader) this.owner.mLoader).hasMoreData()) {
            this.owner.mLoader.forceLoad();
        }
    }
}
