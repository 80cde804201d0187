/*
 * Menu click handler that asks before clearing: it shows a dialog whose confirm button hands off
 * to StartTaskOnClickListener, while cancel only closes the dialog.
 */
package com.miui.antispam.firewall;

import android.view.MenuItem;

import ixtavex.android.app.AlertDialog;

class ClearAllMenuListener implements MenuItem.OnMenuItemClickListener {
    final AntiSpamFragment fragment;

    ClearAllMenuListener(AntiSpamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        new AlertDialog.Builder(fragment.mActivity).setTitle(R.string.selection_menu_clear).setPositiveButton(R.string.clear_all_dialog_confirm, new StartTaskOnClickListener(this)).setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }
}
