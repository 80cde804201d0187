/*
 * Menu item handler that starts a message to BlackListFragment's selected number through
 * BlacklistHelper and reports the click as consumed.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class SmsMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlackListFragment fragment;

    SmsMenuItemListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        BlacklistHelper.sendSms(fragment.mActivity, fragment.selectedNumber);
        return true;
    }
}
