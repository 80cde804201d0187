/*
 * Holder with final fields that pairs a raw contact ID and a contact ID with a name and its
 * AccountProfile.
 */
package com.android.contacts.weibo;

class FollowerEntry {
    public final long mRawContactId;
    public final long contactId;
    public final String mName;
    public final AccountProfile profile;

    public FollowerEntry(long rawContactId, long contactId2, String name, AccountProfile profile2) {
        mRawContactId = rawContactId;
        contactId = contactId2;
        mName = name;
        profile = profile2;
    }
}
