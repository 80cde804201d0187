/*
 * Hands host.fragment.items to the fragment's updateAdapter via setUpdates; when that adapter has
 * not been created yet, the run does nothing.
 */
package com.xiaomi.market.ui;

import java.util.Collection;

class CollectionUpdateRunnable implements Runnable {
    final UiThreadCallback host;

    CollectionUpdateRunnable(UiThreadCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (this.host.fragment.updateAdapter != null) {
            this.host.fragment.updateAdapter.setUpdates(this.host.fragment.items);
        }
    }
}
