/*
 * Dispatches menu item selections to the Runnable that the host's actions collection holds under
 * the item's id.
 */
package com.android.mms.ui;

import android.view.MenuItem;

import com.android.internal.view.menu.MenuBuilder;

class MenuItemCallback implements MenuBuilder.Callback {

    final ContextMenuHelper host;

    MenuItemCallback(ContextMenuHelper host) {
        this.host = host;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        int itemId = item.getItemId();
        // Every selection is reported as handled; an id with no entry yields null and run would
        // throw, so each menu item needs an action registered.
        Runnable task = (Runnable) host.actions.get(itemId);
        task.run();
        return true;
    }
}
