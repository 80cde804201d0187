/*
 * Click handler for one row of the duplicate-merge list. Each click flips the group checkbox,
 * copies that state onto the row's selection box, and then rebuilds the activity's duplicate list
 * from the loaded groups.
 */
package com.android.contacts.preference;

import android.view.View;

import miui.contacts.CheckableGroup;

class AccountCheckClickListener implements View.OnClickListener {
    final CheckableGroup checkBox;
    final MergeContactsAdapter adapter;
    final RemoveDuplicateViewHolder viewHolder;

    AccountCheckClickListener(MergeContactsAdapter mergeContactsAdapter, CheckableGroup checkableGroup, RemoveDuplicateViewHolder removeDuplicateViewHolder) {
        this.adapter = mergeContactsAdapter;
        this.checkBox = checkableGroup;
        this.viewHolder = removeDuplicateViewHolder;
    }

    @Override
    public void onClick(View v) {
        this.checkBox.setChecked(!this.checkBox.isChecked());
        // Reads isChecked after the flip, so both boxes end up with the same new value.
        this.viewHolder.selectionBox.setChecked(this.checkBox.isChecked());
        this.adapter.activity.updateDuplicateList(this.adapter.activity.loaderData.groups);
    }
}
