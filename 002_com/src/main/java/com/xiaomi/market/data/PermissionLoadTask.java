package com.xiaomi.market.data;

import com.miui.selterix.R;

/**
 * Loads the permission tables from resources off the main thread. The risky group keys are the
 * labels that the permission screen matches its groups against.
 */
class PermissionLoadTask implements Runnable {
    final PermissionManager manager;

    PermissionLoadTask(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PermissionManager.moneyGroupKey = manager.mContext.getString(R.string.market_permission_risky_money);
        PermissionManager.privacyGroupKey = manager.mContext.getString(R.string.market_permission_risky_privacy);
        PermissionManager.securityGroupKey = manager.mContext.getString(R.string.market_permission_risky_security);
        manager.loadPermissions();
        manager.loadPermissionGroups();
    }
}
