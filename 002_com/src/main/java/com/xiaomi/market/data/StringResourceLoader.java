/*
 * Has the owner load permissions and permission groups, then stores three group labels from string
 * resources in PermissionManager's static fields; those fields hold values only after this runs.
 */
package com.xiaomi.market.data;

import com.xiaomi.market.R;

class StringResourceLoader implements Runnable {
    final PermissionManager mOwner;

    StringResourceLoader(PermissionManager owner) {
        mOwner = owner;
    }

    @Override
    public void run() {
        mOwner.loadPermissions();
        mOwner.loadPermissionGroups();
        PermissionManager.groupDangrous = mOwner.mContext.getString(R.string.permission_group_first);
        PermissionManager.groupFirst = mOwner.mContext.getString(R.string.permission_group_third);
        PermissionManager.groupNormal = mOwner.mContext.getString(R.string.permission_group_second);
    }
}
