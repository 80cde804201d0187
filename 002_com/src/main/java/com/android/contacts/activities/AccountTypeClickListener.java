/*
 * Opens an account type's invite-contact screen for the group shown in a GroupDetailActivity. On
 * click it builds a VIEW intent on GroupsContract.CONTENT_URI with the fragment's group id
 * appended, sends it explicitly to the account type's activity in its resource package, and starts
 * it after ContactsUtils.setIntentPackage has adjusted it.
 */
package com.android.contacts.activities;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.contacts.ContactsUtils;
import com.android.contacts.model.AccountType;

import miui.provider.GroupsContract;

class AccountTypeClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;
    private final AccountType accountType;

    AccountTypeClickListener(GroupDetailActivity activity, AccountType accountType) {
        this.activity = activity;
        this.accountType = accountType;
    }

    @Override
    public void onClick(View view) {
        Uri groupUri = ContentUris.withAppendedId(GroupsContract.CONTENT_URI, this.activity.groupFragment.getGroupId());
        Intent intent = new Intent("android.intent.action.VIEW", groupUri);
        intent.setClassName(this.accountType.resourcePackage, this.accountType.getInviteContactAction());
        this.activity.startActivity(ContactsUtils.setIntentPackage(this.activity, intent));
    }
}
