/*
 * Lists groups of duplicate contacts from the owning RemoveDuplicateActivity's loader data, one
 * row per group. Each contact in the group is bound into the row, and a checkbox shows the group's
 * selection. Rows are reused through RemoveDuplicateViewHolder, and checkbox taps go to
 * AccountCheckClickListener with the group and holder.
 */
package com.android.contacts.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.contacts.list.ContactListItemView;
import com.miui.selterix.R;

import java.util.ArrayList;

class MergeContactsAdapter extends BaseAdapter {
    final RemoveDuplicateActivity activity;

    MergeContactsAdapter(RemoveDuplicateActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return this.activity.loaderData.groups.size();
    }

    public Object getItem(int position) {
        return this.activity.loaderData.groups.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given a holder; recycled rows keep theirs in the tag.
        if (convertView == null) {
            convertView = this.activity.mInflater.inflate(R.layout.merge_contact_item, null);
            RemoveDuplicateViewHolder holder = new RemoveDuplicateViewHolder(this.activity);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.contact_group);
            holder.selectionBox = (CheckBox) convertView.findViewById(R.id.button_merge);
            convertView.setTag(holder);
        }
        // A position beyond the current list returns the row without rebinding it.
        if (position < this.activity.loaderData.groups.size()) {
            miui.contacts.CheckableGroup checkableGroup = this.activity.loaderData.groups.get(position);
            ArrayList<miui.contacts.ContactGroup> items = checkableGroup.getItems();
            RemoveDuplicateViewHolder holder2 = (RemoveDuplicateViewHolder) convertView.getTag();
            // A recycled row still holds the contact views of the group it showed before, so they
            // are cleared before this group's contacts are added.
            holder2.itemLayout.removeAllViews();
            long[] ids = new long[items.size()];
            for (int i = 0; i < items.size(); i++) {
                miui.contacts.ContactGroup info = items.get(i);
                ContactListItemView itemView = new ContactListItemView(this.activity.mContext, null);
                this.activity.bindContactItem(itemView, info, false);
                holder2.itemLayout.addView(itemView);
                ids[i] = info.getRawContactId();
            }
            // Both the checkbox state and the listener are reset on each bind, so a recycled row
            // shows and acts on the current group rather than the old one.
            holder2.selectionBox.setChecked(checkableGroup.isChecked());
            holder2.selectionBox.setOnClickListener(new AccountCheckClickListener(this, checkableGroup, holder2));
        }
        return convertView;
    }
}
