/*
 * Builds the long-press menu for a yellow page list entry: it inflates the menu resource, titles
 * the menu with the pressed entry's name and gives the delete item a DeleteMenuItemListener that
 * holds that entry.
 */
package com.miui.yellowpage.ui;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import normerio.miui.provider.yellowpage.model.YellowPage;

class ContextMenuListener implements View.OnCreateContextMenuListener {
    final YellowPageListFragment this$0;

    ContextMenuListener(YellowPageListFragment yellowPageListFragment) {
        this.this$0 = yellowPageListFragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        this.this$0.getActivity().getMenuInflater().inflate(2131820584, menu);
        // The cast assumes the menu was registered on an AdapterView, whose menu info carries the
        // pressed row position used to fetch the entry.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        YellowPage yellowPage = (YellowPage) this.this$0.adapter.getItem(info.position);
        menu.setHeaderTitle(yellowPage.getName());
        menu.findItem(2131691109).setOnMenuItemClickListener(new DeleteMenuItemListener(this, yellowPage));
    }
}
