/*
 * Turns the activity's list of merge groups into list rows, one row per group, each showing all
 * the group's contacts in a container above a checkbox. Every call reads mResult.mMergeContacts
 * from the activity directly, so the rows follow whatever list the activity currently holds.
 * Ticking a checkbox flips that group's checked flag and asks the activity to refresh its title
 * from the whole list.
 */
package com.android.contacts.preference;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.contacts.R;
import com.android.contacts.list.ContactListItemView;

import java.util.ArrayList;

import normerio.miui.app.RemoveDuplicateContacts.ContactsInfo;
import normerio.miui.app.RemoveDuplicateContacts.MergeContacts;

class MergeListAdapter extends BaseAdapter {

    final RemoveDuplicateActivity activity;

    MergeListAdapter(RemoveDuplicateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mResult.mMergeContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.mResult.mMergeContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change meaning if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and stores a holder in its tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = activity.mInflater.inflate(R.layout.remove_duplicate_merge_item, null);
            ViewHolder holder = new ViewHolder(activity);
            holder.mGroups = (LinearLayout)convertView.findViewById(R.id.groups);
            holder.mChecked = (CheckBox)convertView.findViewById(R.id.checked);
            convertView.setTag(holder);
        }
        // A position past the list's end skips binding and returns the view as it is.
        if (position < activity.mResult.mMergeContacts.size()) {
            final MergeContacts contacts = activity.mResult.mMergeContacts.get(position);
            ArrayList<ContactsInfo> list = contacts.getContacts();
            final ViewHolder holder = (ViewHolder)convertView.getTag();
            // Removes contact views left from this row's previous group before adding the current
            // ones.
            holder.mGroups.removeAllViews();
            long[] rawContactIds = new long[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ContactsInfo info = list.get(i);
                ContactListItemView itemView = new ContactListItemView(activity.mContext, null);
                activity.bindItem(itemView, info, false);
                holder.mGroups.addView(itemView);
                rawContactIds[i] = info.getRawContactId();
            }
            holder.mChecked.setChecked(contacts.isChecked());
            // Each bind sets a new listener, replacing the old one, so a click acts on the group
            // now shown here.
            holder.mChecked.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The group's flag is the source of truth; the checkbox is set from it after
                    // the flip.
                    contacts.setChecked(!contacts.isChecked());
                    holder.mChecked.setChecked(contacts.isChecked());
                    activity.updateTitle(activity.mResult.mMergeContacts);
                }
            });
        }
        return convertView;
    }

}
