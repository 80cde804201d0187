package com.android.contacts.group;

import android.content.Intent;
import android.view.View;

/** A smart group of the list's footer, tapped: opens it in SmartGroupBrowserActivity. */
class GroupEditorDialogHolder implements View.OnClickListener {
    final GroupBrowseListFragment fragment;
    final GroupListItem item;

    GroupEditorDialogHolder(GroupBrowseListFragment fragment, GroupListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), SmartGroupBrowserActivity.class)
                .putExtra(SmartGroup.EXTRA_TOP_SMART_GROUP_TITLE, item.getTitle()));
    }
}
