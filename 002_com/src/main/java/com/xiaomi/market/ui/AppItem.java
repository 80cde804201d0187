/*
 * Entry of the APP_ITEM type in the update apps list, holding the local package it shows.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.LocalPackageInfo;

public class AppItem extends UpdateAppsItem {
    public LocalPackageInfo appInfo;

    public AppItem(LocalPackageInfo appInfo) {
        super(UpdateAppsAdapterItemType.APP_ITEM);
        this.appInfo = appInfo;
    }
}
