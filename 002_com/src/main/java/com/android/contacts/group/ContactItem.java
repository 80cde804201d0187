/*
 * Holds one contact's id, last contact time and name. Ordering uses only lastTimeContacted, while
 * equality and hashing use only contactId, so two different contacts with the same time compare as
 * 0.
 */
package com.android.contacts.group;

public class ContactItem implements Comparable<ContactItem> {
    //Important, key for matching list item
    public final long contactId;
    public final long lastTimeContacted;

    public final String mName;

    public ContactItem(long id, long lastTime, String name) {
        contactId = id;
        lastTimeContacted = lastTime;

        mName = name;
    }

    @Override
    public int compareTo(ContactItem obj) {
        // Most recently contacted first
        return obj.lastTimeContacted > lastTimeContacted ? 1
                : (obj.lastTimeContacted < lastTimeContacted ? -1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ContactItem) && (contactId == ((ContactItem)obj).contactId ? true : false);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones; id 5 gives 527 + 5 = 532.
        return 17 * 31 + (int)(contactId ^ contactId >>> 32);
    }
}
