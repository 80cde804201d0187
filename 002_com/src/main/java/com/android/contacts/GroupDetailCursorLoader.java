package com.android.contacts;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.provider.ContactsContract.Groups;

/**
 * Loads one group's metadata row. GroupDetailActivity reads the columns by position: account
 * name, type and data set, id, title, auto add, favorites, read only, deleted, system id.
 */
public final class GroupDetailCursorLoader extends CursorLoader {
    private static final String[] COLUMNS = new String[] {
            Groups.ACCOUNT_NAME, Groups.ACCOUNT_TYPE, Groups.DATA_SET, Groups._ID, Groups.TITLE,
            Groups.AUTO_ADD, Groups.FAVORITES, Groups.GROUP_IS_READ_ONLY, Groups.DELETED, Groups.SYSTEM_ID};

    public GroupDetailCursorLoader(Context context, Uri groupUri) {
        super(context, groupUri, COLUMNS, Groups.ACCOUNT_TYPE + " NOT NULL AND " + Groups.ACCOUNT_NAME + " NOT NULL",
                null, null);
    }
}
