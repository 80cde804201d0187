/*
 * Holds the selection checkbox and the item layout of one duplicate-list row, along with the
 * owning RemoveDuplicateActivity.
 */
package com.android.contacts.preference;

import android.widget.CheckBox;
import android.widget.LinearLayout;

class RemoveDuplicateViewHolder
{
    final RemoveDuplicateActivity activity;
    public CheckBox selectionBox;
    public LinearLayout itemLayout;

    RemoveDuplicateViewHolder(RemoveDuplicateActivity a) {
        activity = a;
    }
}
