/*
 * Menu item handler that passes BlackListFragment's selected number to BlacklistHelper.markNumber
 * and reports the click as consumed.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class MarkMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlackListFragment fragment;

    MarkMenuItemListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        BlacklistHelper.markNumber(fragment.mActivity, fragment.selectedNumber);
        return true;
    }
}
