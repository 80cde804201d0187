/*
 * Observer for local app list changes: single items added or removed, bulk content changes, and
 * load start and finish.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.LocalAppInfo;

public interface LocalAppsListener {
    void onItemAdded(LocalAppInfo localAppInfo);

    void onItemRemoved(LocalAppInfo localAppInfo);

    void onContentChanged();

    void onLoadStarted();

    void onLoadFinished();
}
