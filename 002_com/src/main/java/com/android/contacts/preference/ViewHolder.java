/*
 * Keeps a row's contact container and checkbox so recycled rows avoid repeated view lookups.
 */
package com.android.contacts.preference;

import android.widget.CheckBox;
import android.widget.LinearLayout;

class ViewHolder {

    final RemoveDuplicateActivity activity;
    public LinearLayout mGroups;
    public CheckBox mChecked;

    ViewHolder(RemoveDuplicateActivity activity) {
        this.activity = activity;
    }
}
