package com.android.contacts.group;

import android.content.Context;

/**
 * One entry of a group list: a group of an account (or a smart group, which has no account and
 * group id -1), with its title, member count and system id. The first group of an account shows
 * the account as a header.
 */
public class GroupListItem {
    private final String mAccountName;
    private final String mAccountType;
    private final String mDataSet;
    private final long mGroupId;
    private final String mTitle;
    private boolean mIsFirstGroupInAccount;
    private final int mMemberCount;
    private final String mSystemId;
    private final String mAccountLabel;

    public GroupListItem(Context context, String accountName, String accountType, String dataSet, long groupId,
            String title, boolean isFirstGroupInAccount, int memberCount, String systemId, String accountLabel) {
        mAccountName = accountName;
        mAccountType = accountType;
        mDataSet = dataSet;
        mGroupId = groupId;
        mTitle = title;
        mIsFirstGroupInAccount = isFirstGroupInAccount;
        mMemberCount = memberCount;
        mSystemId = systemId;
        mAccountLabel = accountLabel;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public String getDataSet() {
        return mDataSet;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSystemId() {
        return mSystemId;
    }

    /** The first entry of an account (or of the smart groups) shows a label above it. */
    public boolean hasLabel() {
        return mIsFirstGroupInAccount;
    }

    public void setFirstGroupInAccount(boolean isFirstGroupInAccount) {
        mIsFirstGroupInAccount = isFirstGroupInAccount;
    }
}
