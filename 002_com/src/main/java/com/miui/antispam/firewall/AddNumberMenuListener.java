/*
 * Menu click handler that passes the fragment's activity and list type to FirewallUtils.addNumber
 * and returns true so the click counts as handled.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class AddNumberMenuListener implements MenuItem.OnMenuItemClickListener {
    final AntiSpamFragment fragment;

    AddNumberMenuListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FirewallUtils.addNumber(fragment.mActivity, fragment.mType);
        return true;
    }
}
