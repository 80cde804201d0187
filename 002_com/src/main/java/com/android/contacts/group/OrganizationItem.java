package com.android.contacts.group;

import android.view.View;
import android.widget.TextView;

import com.miui.selterix.R;

/** The views of one row of the group list (group_browse_list_item), and the group it shows. */
class OrganizationItem {
    final View labelContainer;
    final TextView labelView;
    final TextView accountView;
    final TextView titleView;
    final TextView countView;
    long groupId = -1L;

    OrganizationItem(View view) {
        labelContainer = view.findViewById(R.id.label_container);
        labelView = (TextView) view.findViewById(R.id.label);
        accountView = (TextView) view.findViewById(R.id.account);
        titleView = (TextView) view.findViewById(R.id.title);
        countView = (TextView) view.findViewById(R.id.count);
    }
}
