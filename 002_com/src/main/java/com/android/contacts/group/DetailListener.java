package com.android.contacts.group;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.miui.selterix.R;

/** Long-press on a group of the list: a menu to rename it (through the fragment's Callbacks). */
class DetailListener implements View.OnCreateContextMenuListener {
    final GroupBrowseListFragment fragment;

    DetailListener(GroupBrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        // The smart groups of the footer have no menu.
        if (position < 0 || position >= fragment.groupAdapter.getCount()) {
            return;
        }
        fragment.currentSmartGroup = fragment.groupAdapter.getItem(position);
        menu.setHeaderTitle(fragment.currentSmartGroup.getTitle());
        menu.add(0, R.id.menu_group_rename, 0, R.string.menu_renameGroup)
                .setOnMenuItemClickListener(fragment.menuItemClickListener);
    }
}
