/*
 * Menu click handler that passes the fragment's activity and list type to
 * FirewallUtils.importFromSdcard and returns true so the click counts as handled.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class ImportMenuListener implements MenuItem.OnMenuItemClickListener {
    final AntiSpamFragment fragment;

    ImportMenuListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        FirewallUtils.importFromSdcard(fragment.mActivity, fragment.mType);
        return true;
    }
}
