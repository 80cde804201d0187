package com.android.contacts.group;

import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;

/** The group list's "add account" button: the system's add-account screen for contacts accounts. */
class ExportThread implements View.OnClickListener {
    final GroupBrowseListFragment fragment;

    ExportThread(GroupBrowseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(Settings.ACTION_ADD_ACCOUNT)
                .putExtra(Settings.EXTRA_AUTHORITIES, new String[] {ContactsContract.AUTHORITY}));
    }
}
