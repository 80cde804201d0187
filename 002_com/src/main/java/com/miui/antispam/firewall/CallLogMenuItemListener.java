/*
 * Menu item handler that opens the blocked-call records for the number selected in
 * BlackListFragment and reports the click as consumed.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

class CallLogMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlackListFragment fragment;

    CallLogMenuItemListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        BlacklistHelper.viewBlockedCalls(fragment.mActivity, fragment.selectedNumber);
        return true;
    }
}
