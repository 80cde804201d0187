/*
 * Menu item handler that asks for confirmation before removing the fragment's selected number from
 * the blacklist. The positive button gets a DeleteRecordListener holding this listener, and cancel
 * only closes the dialog. The click is reported as consumed.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

import ixtavex.android.app.AlertDialogBuilder;

import com.miui.selterix.R;

class RemoveBlacklistMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final BlackListFragment fragment;

    RemoveBlacklistMenuItemListener(BlackListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        (new AlertDialogBuilder(fragment.mActivity))
                .setTitle(R.string.dlg_remove_blacklist)
                .setPositiveButton(R.string.dlg_remove_blacklist_ok, new DeleteRecordListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
