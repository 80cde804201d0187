package com.android.contacts.group;

import android.database.Cursor;
import android.provider.ContactsContract.Groups;

import com.miui.mihome.MiHomeApplication;

/** Checks for group names, which must differ within an account type. */
public class GroupNameUtils {
    private GroupNameUtils() {
    }

    /** Whether a group of the account type, not deleted, has this title already. */
    public static boolean isDuplicateName(String accountType, String name) {
        Cursor cursor = MiHomeApplication.getInstance().getContentResolver().query(Groups.CONTENT_URI,
                new String[] {Groups._ID}, Groups.ACCOUNT_TYPE + "=? AND " + Groups.TITLE + "=? AND "
                        + Groups.DELETED + "=0", new String[] {accountType, name}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}
