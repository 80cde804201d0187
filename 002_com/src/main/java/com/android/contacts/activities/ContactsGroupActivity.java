package com.android.contacts.activities;

import android.content.ContentUris;
import android.os.Bundle;
import android.provider.ContactsContract.Groups;
import android.view.View;
import android.widget.FrameLayout;

import com.android.contacts.ContactsActivity;
import com.android.contacts.ContactsUtils;
import com.android.contacts.editor.GroupEditor;
import com.android.contacts.group.ContactSelectListener;
import com.android.contacts.group.GroupBrowseListFragment;

/**
 * The groups screen: GroupBrowseListFragment lists the accounts' groups, with the smart groups
 * below them; a group tapped opens in GroupDetailActivity.
 */
public class ContactsGroupActivity extends ContactsActivity implements ContactSelectListener {
    /** The group editor (new group, rename) opened from the list, while it is open. */
    GroupEditor mGroupEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);
        GroupBrowseListFragment list = new GroupBrowseListFragment();
        list.setListener(this);
        getFragmentManager().beginTransaction().add(content.getId(), list).commit();
    }

    /** The list shows the smart groups (company, location, frequency) below the account groups. */
    public boolean showsSmartGroups() {
        return true;
    }

    public void setGroupEditor(GroupEditor editor) {
        mGroupEditor = editor;
    }

    @Override
    public void onContactSelected(long groupId) {
        ContactsUtils.openGroupDetail(this, ContentUris.withAppendedId(Groups.CONTENT_URI, groupId));
    }
}
