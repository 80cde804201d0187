package com.android.contacts;

/** One group of an account a contact is kept in, as the contact detail screen lists it. */
public final class GroupMetaData {
    private final long mGroupId;
    private final String mTitle;
    private final String mSystemId;
    private final boolean mDefaultGroup;
    private final boolean mFavorites;

    public GroupMetaData(long groupId, String title, String systemId, boolean defaultGroup, boolean favorites) {
        mGroupId = groupId;
        mTitle = title;
        mSystemId = systemId;
        mDefaultGroup = defaultGroup;
        mFavorites = favorites;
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

    /** The group every new contact of the account joins (auto add). */
    public boolean isDefaultGroup() {
        return mDefaultGroup;
    }

    public boolean isFavorites() {
        return mFavorites;
    }
}
