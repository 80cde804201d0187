/*
 * Menu click handler that passes the fragment's activity and list type to
 * FirewallUtils.exportToSdcard and returns true so the click counts as handled.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class ExportMenuListener implements MenuItem.OnMenuItemClickListener {
    final AntiSpamFragment fragment;

    ExportMenuListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FirewallUtils.exportToSdcard(fragment.mActivity, fragment.mType);
        return true;
    }
}
