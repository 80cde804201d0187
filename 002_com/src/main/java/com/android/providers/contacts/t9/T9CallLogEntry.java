/*
 * Holds the fields of one call log row used in T9 search, with an optional link to a matched
 * contact and previous and next links to other entries; the class only stores values.
 */
package com.android.providers.contacts.t9;

public class T9CallLogEntry {
    public long mCallId;
    public int mCount;
    public long mDate;
    public boolean mIsNew;
    public long mDuration;
    public int mFlags;
    public String mNumber;
    public String mCallName;
    public int mPosition;
    public T9Entry mContact;
    public T9CallLogEntry mNext;
    public T9CallLogEntry mPrev;
    public String mLabel;
    public int mVersion;

    public int mType;
    public long mSeq;

    /**
     * Leaves mVersion and mSeq at 0; the second constructor sets the same fields plus those two.
     */
    public T9CallLogEntry(long callId, String number, String callName, int type, long duration, long date, boolean isNew, int position, T9Entry contact, int count, String label, int flags) {
        mCallId = callId;
        mNumber = number;
        mCallName = callName;
        mType = type;
        mDuration = duration;
        mDate = date;
        mIsNew = isNew;
        mPosition = position;
        mContact = contact;
        mCount = count;
        mLabel = label;
        mFlags = flags;
    }

    public T9CallLogEntry(long callId, String number, String callName, int type, long duration, long date, boolean isNew, int position, T9Entry contact, int count, String label, int flags, int version, long seq) {
        mCallId = callId;
        mNumber = number;
        mCallName = callName;
        mType = type;
        mDuration = duration;
        mDate = date;
        mIsNew = isNew;
        mPosition = position;
        mContact = contact;
        mCount = count;
        mLabel = label;
        mFlags = flags;
        mVersion = version;
        mSeq = seq;
    }
}
