/*
 * List entry of type APP_ITEM that holds one local package's info for the update apps list.
 */
package com.xiaomi.market.ui;

import com.xiaomi.market.model.LocalPackageInfo;

public class LocalAppItem2 extends ItemTypeHolder {
    public LocalPackageInfo localApp;

    public LocalAppItem2(LocalPackageInfo localApp) {
        super(UpdateAppsAdapterItemType.APP_ITEM);
        this.localApp = localApp;
    }

}
