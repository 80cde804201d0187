/*
 * When onReady fires, tells the stored LocalAppManager that the stored package's content changed,
 * passing that package along.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.model.LocalPackageInfo;

class ConfigApplyCallback implements ReadyListener {
    final LocalAppManager owner;
    final LocalPackageInfo config;

    ConfigApplyCallback(LocalAppManager localAppManager, LocalPackageInfo localPackageInfo) {
        owner = localAppManager;
        config = localPackageInfo;
    }

    @Override
    public void onReady() {
        owner.notifyContentChanged(config);
    }
}
