/*
 * Menu item handler that opens the blocked-message records for BlackListFragment's selected number
 * and reports the click as consumed.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class SmsLogMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlackListFragment fragment;

    SmsLogMenuItemListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        BlacklistHelper.viewBlockedSms(fragment.mActivity, fragment.selectedNumber);
        return true;
    }
}
