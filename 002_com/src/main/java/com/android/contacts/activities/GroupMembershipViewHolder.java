package com.android.contacts.activities;

import android.widget.CheckBox;
import android.widget.TextView;

/** A row of GroupMembershipActivity's list: the group's title and whether it is picked. */
class GroupMembershipViewHolder {
    CheckBox checkBox;
    TextView title;
}
