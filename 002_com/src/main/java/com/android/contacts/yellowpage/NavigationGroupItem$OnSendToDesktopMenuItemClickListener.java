package com.android.contacts.yellowpage;

import android.view.MenuItem;

/**
 * "Send to desktop" of a sub-item's long-press menu: builds the shortcut icon off the UI thread
 * and then asks the launcher to install the shortcut.
 */
class NavigationGroupItem$OnSendToDesktopMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final NavigationGroupItem this$0;
    final NavigationItemDataEntry dataEntry;
    final NavigationSubItem subItem;

    NavigationGroupItem$OnSendToDesktopMenuItemClickListener(NavigationGroupItem this$0, NavigationItemDataEntry dataEntry, NavigationSubItem subItem) {
        this.this$0 = this$0;
        this.dataEntry = dataEntry;
        this.subItem = subItem;
    }

    public boolean onMenuItemClick(MenuItem item) {
        new NavigationGroupItem$OnSendToDesktopMenuItemClickListener$1(this).execute();
        return true;
    }
}
