/*
 * Base sort-key strategy that returns the name unchanged and keeps its task in app.
 */
package com.xiaomi.market.device;

import com.xiaomi.market.model.OnlineDataLoadTask;

class DefaultSortKey {
    final OnlineDataLoadTask app;

    DefaultSortKey(OnlineDataLoadTask task) {
        this.app = task;
    }

    public String getSortKey(String name) {
        return name;
    }
}
