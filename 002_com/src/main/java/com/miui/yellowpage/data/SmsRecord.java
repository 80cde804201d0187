/*
 * Stores one SMS entry's id, type, date and address; the type is read only through isReceived,
 * true for type 1, and isOutbox, true for type 4.
 */
package com.miui.yellowpage.data;

public class SmsRecord {

    private long mId;

    private int mType;

    private long mDate;

    private String mAddress;

    public SmsRecord(long id, int type, long date, String address) {
        mId = id;
        mType = type;
        mDate = date;
        mAddress = address;
    }

    public long getDate() {
        return mDate;
    }

    public String getAddress() {
        return mAddress;
    }

    public boolean isReceived() {
        return mType == 1;
    }

    public boolean isOutbox() {
        return mType == 4;
    }
}
