package com.android.providers.contacts;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.android.providers.contacts.t9.T9Helper;

/**
 * Knows which contact is the user's own profile. Profile contacts carry ids from
 * ContactsContract.Profile.MIN_ID up, so that id is the threshold below which contacts are indexed
 * for T9 search; the profile contact's id is read from the profile once, through the context that
 * T9Helper was initialized with, and is -1 while there is none.
 */
public class ContactsProfileHolder {
    private static final ContactsProfileHolder sInstance = new ContactsProfileHolder();

    private long myProfileId = -1;
    private boolean loaded;

    public static ContactsProfileHolder getInstance() {
        return sInstance;
    }

    public long getIndexThreshold() {
        return ContactsContract.Profile.MIN_ID;
    }

    public synchronized long getMyProfileId() {
        if (!loaded && T9Helper.context != null) {
            loaded = true;
            Cursor cursor = null;
            try {
                cursor = T9Helper.context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI,
                        new String[] {ContactsContract.Contacts._ID}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    myProfileId = cursor.getLong(0);
                }
            } catch (RuntimeException e) {
                T9Helper.logError("failed to read the profile contact", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return myProfileId;
    }
}
