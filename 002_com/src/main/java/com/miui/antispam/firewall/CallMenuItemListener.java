/*
 * Menu item handler that calls the number selected in BlackListFragment through BlacklistHelper
 * and reports the click as consumed.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class CallMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlackListFragment fragment;

    CallMenuItemListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        BlacklistHelper.callNumber(fragment.mActivity, fragment.selectedNumber);
        return true;
    }
}
