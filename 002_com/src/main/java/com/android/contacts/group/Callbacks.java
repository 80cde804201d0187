package com.android.contacts.group;

import android.view.MenuItem;

import com.miui.selterix.R;

/** The group list's context menu: rename opens the group editor on the group long-pressed. */
class Callbacks implements MenuItem.OnMenuItemClickListener {
    final GroupBrowseListFragment fragment;

    Callbacks(GroupBrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_group_rename && fragment.currentSmartGroup != null) {
            fragment.showGroupEditDialog();
            return true;
        }
        return false;
    }
}
