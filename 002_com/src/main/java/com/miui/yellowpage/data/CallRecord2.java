/*
 * Holds one call entry, fixed at construction, with an optional note and recording path; getters
 * expose the values, and isIncoming and isOutgoing test the type code.
 */
package com.miui.yellowpage.data;

public class CallRecord2 {

    private long mId;

    private long mDate;

    private long mDuration;

    private String mNumber;

    private int mType;

    private String mVoicemailUri;

    private int mState;

    private CallNote2 mCallNote;

    private String mCallRecordPath;

    public CallRecord2(long id, long date, long duration, String number, int type, String voicemailUri, int state, CallNote2 callNote, String callRecordPath) {
        mId = id;
        mDate = date;
        mDuration = duration;
        mNumber = number;
        mType = type;
        mVoicemailUri = voicemailUri;
        mState = state;
        mCallNote = callNote;
        mCallRecordPath = callRecordPath;
    }

    public String getCallRecordPath() {
        return mCallRecordPath;
    }

    public boolean hasCallRecordPath() {
        // Only null counts as absent, so an empty path string still reports true.
        return (mCallRecordPath != null);
    }

    public boolean hasCallNote() {
        // Callers can check this before getCallNote, which returns null when no note was given.
        return (mCallNote != null);
    }

    public CallNote2 getCallNote() {
        return mCallNote;
    }

    public long getDate() {
        return mDate;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getNumber() {
        return mNumber;
    }

    public int getType() {
        return mType;
    }

    public long getId() {
        return mId;
    }

    public int getState() {
        return mState;
    }

    public boolean isIncoming() {
        // isIncoming is true only for type 1 and isOutgoing only for type 2, so any other type
        // makes both false.
        return mType == 1;
    }

    public boolean isOutgoing() {
        return mType == 2;
    }
}
