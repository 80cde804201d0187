/*
 * Click listener that opens GroupMembershipActivity with the fragment's selected group ids and the
 * given accounts, started for a result so the choice returns to the ContactEditorFragment.
 */
package com.android.contacts.editor;

import android.content.Intent;
import android.view.View;

import com.android.contacts.activities.GroupMembershipActivity;

import java.util.ArrayList;

class GroupMembershipClickListener
    implements android.view.View.OnClickListener
{
    final ContactEditorFragment fragment;
    final ArrayList accounts;

    GroupMembershipClickListener(ContactEditorFragment contacteditorfragment, ArrayList arraylist)
    {
        fragment = contacteditorfragment;
        accounts = arraylist;
    }

    public void onClick(View view)
    {
        fragment.mStatus = 4;
        Intent intent = new Intent(fragment.mContext, GroupMembershipActivity.class);
        intent.putExtra("extra_group_ids", fragment.mGroupMembershipView.getSelectedGroupIds());
        intent.putParcelableArrayListExtra("extra_group_accounts", accounts);
        // Request code 100 lets the fragment recognise the group choice among its activity
        // results.
        fragment.startActivityForResult(intent, 100);
    }
}
