/*
 * Receives local app list events: an item added or removed, content changed, and a load's start
 * and end.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.LocalPackageInfo;

public interface LocalAppsCallback {
    void onItemAdded(LocalPackageInfo localPackageInfo);

    void onItemRemoved(LocalPackageInfo localPackageInfo);

    void onLoadEnd();

    void onLoadStart();

    void onContentChanged();
}
