/*
 * Rebuilds GroupMembershipActivity's group list from a GroupMembershipCursorLoader. Each load
 * clears the item list and the id-to-account map, then walks every row. Every group is recorded in
 * accountsByGroupId, but only groups whose account is in groupAccounts become list items. The
 * adapter gets the list and is refreshed even when the cursor is null, which leaves the list
 * empty.
 */
package com.android.contacts.activities;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.android.contacts.GroupMembershipCursorLoader;
import com.android.contacts.group.GroupListItem;
import com.android.contacts.model.AccountWithDataSet;

class GroupMembershipLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    final GroupMembershipActivity activity;

    GroupMembershipLoaderCallbacks(GroupMembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public CursorLoader onCreateLoader(int id, Bundle args) {
        return new GroupMembershipCursorLoader(this.activity.mContext);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        this.activity.mItems.clear();
        this.activity.accountsByGroupId.clear();
        if (data != null) {
            try {
                while (data.moveToNext()) {
                    AccountWithDataSet account = this.activity.readAccount(data);
                    GroupListItem item = this.activity.createGroupItem(data);
                    // A group whose account is not in groupAccounts is left out of the list but is
                    // still mapped below.
                    if (this.activity.groupAccounts.contains(account)) {
                        this.activity.mItems.add(item);
                    }
                    // The map value is built from the item's own account name, type and data set.
                    this.activity.accountsByGroupId.put(Long.valueOf(item.getGroupId()), new AccountWithDataSet(item.getAccountName(), item.getAccountType(), item.getDataSet()));
                }
            } finally {
                // The cursor is owned by the loader; its position is reset once every row has been read.
                data.moveToPosition(-1);
            }
        }
        this.activity.adapter.setItems(this.activity.mItems);
        this.activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
