package com.android.contacts.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.contacts.group.GroupListItem;

import java.util.ArrayList;

/**
 * GroupMembershipActivity's groups: one row a group, its title and a check box showing whether it
 * is among the activity's selected groups. The row's GroupMembershipViewHolder is its tag.
 */
class GroupMembershipAdapter extends BaseAdapter {
    final GroupMembershipActivity activity;
    private ArrayList<GroupListItem> items = new ArrayList<GroupListItem>();

    GroupMembershipAdapter(GroupMembershipActivity activity) {
        this.activity = activity;
    }

    void setItems(ArrayList<GroupListItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public GroupListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getGroupId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupMembershipViewHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(activity);
            holder = new GroupMembershipViewHolder();
            holder.title = new TextView(activity);
            holder.checkBox = new CheckBox(activity);
            // The row takes the clicks: the list's item click toggles the group.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(holder.checkBox);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (GroupMembershipViewHolder) convertView.getTag();
        }
        GroupListItem item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.checkBox.setChecked(activity.getSelectedGroupIds().contains(item.getGroupId()));
        return convertView;
    }
}
