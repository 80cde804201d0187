/*
 * Read-only summary of one SMS row; types 1 and 4 match Android's inbox and outbox message types,
 * and any other type is neither.
 */
package com.miui.yellowpage.entry;

public class SmsRecord {
    private long date;
    private long id;
    private int mType;
    private String address;
    public SmsRecord(long id, int type, long date, String address) {
        this.id = id;
        this.mType = type;
        this.date = date;
        this.address = address;
    }

    public long getDate() {
        return date;
    }

    public String getAddress() {
        return address;
    }

    public boolean isInbox() {
        return mType == 1;
    }

    public boolean isOutbox() {
        return mType == 4;
    }
}
