package com.xiaomi.market.ui;

import com.xiaomi.market.model.LocalAppInfo;

/**
 * Row for one local app, tagged APP_ITEM for the update adapter's view types.
 */
public class AppItem extends UpdateAppsItem {
    public LocalAppInfo appInfo;

    public AppItem(LocalAppInfo appInfo) {
        super(UpdateAppsAdapter.ItemType.APP_ITEM);
        this.appInfo = appInfo;
    }
}
