/*
 * Builds the long-press menu for a group's sub-item grid. It inflates a menu resource, titles the
 * menu with the pressed item's name, and attaches a send-to-home listener that receives the data
 * entry and the pressed cell.
 */
package com.android.contacts.yellowpage;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.contacts.R;

class NavigationGroupItem$NavigationGroupCreateContextMenuListener implements View.OnCreateContextMenuListener {
    final NavigationGroupItem this$0;

    NavigationGroupItem$NavigationGroupCreateContextMenuListener(NavigationGroupItem this$0) {
        this.this$0 = this$0;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.this$0.mActivity.getMenuInflater().inflate(2131820593, menu);
        // The position in the menu info indexes the enclosing row's group data.
        NavigationItemDataEntry dataEntry = this.this$0.mEntry.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
        menu.setHeaderTitle(dataEntry.getName());
        // The view passed in is the grid, and its child at that same position is taken as the
        // pressed sub-item.
        menu.findItem(R.id.menu_send_to_home).setOnMenuItemClickListener(new NavigationGroupItem$OnSendToDesktopMenuItemClickListener(this.this$0, dataEntry, (NavigationSubItem) ((ViewGroup) v).getChildAt(((AdapterView.AdapterContextMenuInfo) menuInfo).position)));
    }
}
