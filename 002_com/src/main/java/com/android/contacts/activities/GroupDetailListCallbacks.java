/*
 * Takes callbacks from the group list and applies them to GroupDetailActivity. Account updates
 * store two strings on the activity and rebuild the options menu, and edit requests show a rename
 * dialog. Contact taps open the contact view, and title and subtitle changes go straight to the
 * action bar.
 */
package com.android.contacts.activities;

import android.net.Uri;
import android.os.Bundle;

import com.android.contacts.ContactsUtils;
import com.android.contacts.list.GroupListCallbacks;
import com.android.contacts.model.AccountWithDataSet;

class GroupDetailListCallbacks implements GroupListCallbacks {
    final GroupDetailActivity activity;

    GroupDetailListCallbacks(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountTypeUpdated(String accountName, String accountType) {
        this.activity.mAccountType = accountName;
        this.activity.accountDataSet = accountType;
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onEditRequested(AccountWithDataSet accountWithDataSet, long groupId, String groupLabel) {
        // The dialog is kept in the activity's groupEditor field, then shown with an empty tag.
        this.activity.groupEditor = ContactsUtils.createRenameGroupFragment(accountWithDataSet, groupId, groupLabel);
        this.activity.groupEditor.show(this.activity.getFragmentManager(), "");
    }

    @Override
    public void onViewContactAction(Uri contactUri, Bundle optionalextras) {
        ContactsUtils.startViewActivity(this.activity, contactUri, optionalextras);
    }

    @Override
    public void onSubtitleUpdated(String subtitle) {
        this.activity.mActionBar.setSubtitle(subtitle);
    }

    @Override
    public void onTitleUpdated(String title) {
        this.activity.mActionBar.setTitle(title);
    }
}
