package com.android.contacts.group;

import java.text.Collator;
import java.util.Locale;

/**
 * A contact in a smart group: its id, the id of its photo and its name. SmartGroup keeps one per
 * contact, so a contact that stands in several groups is the same item in each. Items order by
 * name, as the group's photos are shown.
 */
public class SmartGroupItem implements Comparable<SmartGroupItem> {
    private static final Collator sCollator = Collator.getInstance(Locale.CHINA);

    public final long mContactId;
    public final long mPhotoId;
    public final String mName;

    public SmartGroupItem(long contactId, long photoId, String name) {
        mContactId = contactId;
        mPhotoId = photoId;
        mName = name;
    }

    @Override
    public int compareTo(SmartGroupItem other) {
        return sCollator.compare(mName == null ? "" : mName, other.mName == null ? "" : other.mName);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SmartGroupItem && ((SmartGroupItem) obj).mContactId == mContactId;
    }

    @Override
    public int hashCode() {
        return (int) (mContactId ^ (mContactId >>> 32));
    }
}
