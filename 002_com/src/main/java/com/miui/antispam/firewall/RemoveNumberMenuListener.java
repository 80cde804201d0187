/*
 * Menu click handler that passes the fragment's activity and list type to
 * FirewallUtils.removeNumber and returns true so the click counts as handled.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class RemoveNumberMenuListener implements MenuItem.OnMenuItemClickListener {
    final AntiSpamFragment fragment;

    RemoveNumberMenuListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FirewallUtils.removeNumber(fragment.mActivity, fragment.mType);
        return true;
    }
}
