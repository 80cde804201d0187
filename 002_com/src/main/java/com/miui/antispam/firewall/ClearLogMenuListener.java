/*
 * Menu click handler that passes the fragment's activity and list type to FirewallUtils.clearLog
 * and returns true so the click counts as handled.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class ClearLogMenuListener implements MenuItem.OnMenuItemClickListener {
    final AntiSpamFragment fragment;

    ClearLogMenuListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FirewallUtils.clearLog(fragment.mActivity, fragment.mType);
        return true;
    }
}
