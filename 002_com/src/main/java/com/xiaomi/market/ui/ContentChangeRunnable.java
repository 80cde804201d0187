/*
 * Refills the fragment's localAppsAdapter with a fresh list from dataManager.getNonSystemApps()
 * each time it runs.
 */
package com.xiaomi.market.ui;

class ContentChangeRunnable implements Runnable {
    final LocalAppsDataListener listener;

    ContentChangeRunnable(LocalAppsDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.localAppsAdapter.updateData(this.listener.fragment.dataManager.getNonSystemApps());
    }
}
