package com.android.contacts.activities;

import android.content.Intent;

import com.android.contacts.ContactsUtils;

/**
 * A contact row that carries an intent, used by list code that compares rows through Matchable.
 */
public class ContactIntentEntry implements com.android.contacts.Matchable<ContactIntentEntry> {

    public String displayName;
    public String key;
    public String label;
    public boolean mChecked;
    public String mData;
    public Intent mIntent;
    public Intent pendingIntent;

    public ContactIntentEntry() {
    }

    /**
     * Returns false for null. Otherwise two entries match when ContactsUtils.isSameData accepts
     * their key and mData pairs; label, displayName and the intents are not compared.
     */
    public boolean isSameItem(ContactIntentEntry contactintententry) {
        boolean flag = false;
        if (contactintententry != null)
            if (ContactsUtils.isSameData(key, mData, contactintententry.key, contactintententry.mData))
                flag = true;
            else
                flag = false;
        return flag;
    }

    /**
     * Content equality is the same test as item identity.
     */
    public boolean isSameContent(ContactIntentEntry contactintententry) {
        return isSameItem(contactintententry);
    }
}
