package com.android.contacts.editor;

import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.widget.TextView;

import com.android.contacts.model.EntityDelta;
import com.android.contacts.model.EntityDelta.ValuesDelta;
import com.miui.selterix.R;

import java.util.ArrayList;
import java.util.HashSet;

/** The editor's group field: how many groups a raw contact is in, by its group membership rows. */
public class GroupMembershipView extends TextView {
    private EntityDelta state;

    public GroupMembershipView(Context context) {
        super(context);
    }

    void setState(EntityDelta state) {
        this.state = state;
        showCount();
    }

    private void showCount() {
        setText(getContext().getString(R.string.select_groups) + " (" + getSelectedGroupIds().size() + ")");
    }

    /** The picked groups: rows of the groups left out are removed, the new groups get rows. */
    void setGroups(ArrayList<Long> groupIds) {
        HashSet<Long> missing = new HashSet<Long>(groupIds);
        ArrayList<ValuesDelta> rows = state.getMimeEntries(GroupMembership.CONTENT_ITEM_TYPE);
        if (rows != null) {
            for (ValuesDelta row : rows) {
                if (row.isVisible() && !missing.remove(row.getAsLong(GroupMembership.GROUP_ROW_ID))) {
                    row.markDeleted();
                }
            }
        }
        for (Long groupId : missing) {
            ContentValues after = new ContentValues();
            after.put(Data.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
            after.put(GroupMembership.GROUP_ROW_ID, groupId);
            state.addEntry(ValuesDelta.fromAfter(after));
        }
        showCount();
    }

    /** The ids of the groups whose rows are not deleted; GroupMembershipClickListener opens the picker with them. */
    public HashSet<Long> getSelectedGroupIds() {
        HashSet<Long> ids = new HashSet<Long>();
        ArrayList<ValuesDelta> rows = state == null ? null : state.getMimeEntries(GroupMembership.CONTENT_ITEM_TYPE);
        if (rows != null) {
            for (ValuesDelta row : rows) {
                Long id = row.getAsLong(GroupMembership.GROUP_ROW_ID);
                if (row.isVisible() && id != null) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }
}
