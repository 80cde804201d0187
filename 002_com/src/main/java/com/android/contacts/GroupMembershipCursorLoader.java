package com.android.contacts;

import android.content.Context;
import android.content.CursorLoader;
import android.provider.ContactsContract.Groups;

/**
 * Loads the groups a contact can be put in, with their member counts, account by account.
 * GroupMembershipActivity reads the columns by position: account name, type and data set, id,
 * title, member count, notes, system id.
 */
public final class GroupMembershipCursorLoader extends CursorLoader {
    private static final String[] COLUMNS = new String[] {
            Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.DATA_SET, Groups._ID, Groups.TITLE,
            Groups.SUMMARY_COUNT, Groups.NOTES, Groups.SYSTEM_ID};

    public GroupMembershipCursorLoader(Context context) {
        super(context, Groups.CONTENT_SUMMARY_URI, COLUMNS,
                Groups.ACCOUNT_TYPE + " NOT NULL AND " + Groups.ACCOUNT_NAME + " NOT NULL AND "
                        + Groups.AUTO_ADD + "=0 AND " + Groups.FAVORITES + "=0 AND " + Groups.DELETED + "=0",
                null, Groups.ACCOUNT_TYPE + ", " + Groups.ACCOUNT_NAME + ", " + Groups.DATA_SET + ", "
                        + Groups.TITLE + " COLLATE LOCALIZED ASC");
    }
}
