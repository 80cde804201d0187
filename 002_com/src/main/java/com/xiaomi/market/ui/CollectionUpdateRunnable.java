package com.xiaomi.market.ui;

import java.util.Collection;

class CollectionUpdateRunnable implements Runnable {
    final UiThreadCallback host;

    CollectionUpdateRunnable(UiThreadCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The adapter may not exist yet. In that case the update is skipped.
        if (this.host.fragment.adapter != null) {
            this.host.fragment.adapter.updateData((Collection) this.host.fragment.items);
        }
    }
}
