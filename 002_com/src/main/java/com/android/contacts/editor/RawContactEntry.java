/*
 * Immutable entry pairing a position id and a raw contact id with the text shown for them.
 */
package com.android.contacts.editor;

final class RawContactEntry
{
    private final int mId;
    /**
     * String to show for raw contact
     */
    private final String displayName;
    private final long mRawContactId;


    public RawContactEntry(int id, String displayName1, long rawContactId)
    {
        mId = id;
        displayName = displayName1;
        mRawContactId = rawContactId;
    }

    /**
     * Returns only the display name, so anything that renders the entry through toString shows
     * that text.
     */
    public String toString()
    {
        return displayName;
    }

    public int getId()
    {
        return mId;
    }

    public long getRawContactId()
    {
        return mRawContactId;
    }
}
