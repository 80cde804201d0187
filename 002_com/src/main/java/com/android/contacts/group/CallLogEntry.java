package com.android.contacts.group;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a BrowseFragment's smart group shows that group's members.
 */
class CallLogEntry implements AdapterView.OnItemClickListener {
    final BrowseFragment fragment;

    CallLogEntry(BrowseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.activity.loadSmartGroupMembers(SmartGroup.getSmartGroupTitle(position));
    }
}
