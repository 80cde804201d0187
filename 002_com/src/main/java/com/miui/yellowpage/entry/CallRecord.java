/*
 * Immutable snapshot of one call-log row, filled by a single constructor call and read back
 * through getters; the contact and note may be null, which hasContact and hasNote test before
 * callers use them.
 */
package com.miui.yellowpage.entry;

public class CallRecord {
    private Contact contact;
    private long date;
    private long mDuration;
    private int mType;
    private long id;
    private String number;
    private String cachedName;
    private int subId;
    private String note;
    public CallRecord(long id, long date, long duration, String number, int type, String cachedName, int subId, Contact contact, String note) {
        this.id = id;
        this.date = date;
        this.mDuration = duration;
        this.number = number;
        this.mType = type;
        this.cachedName = cachedName;
        this.subId = subId;
        this.contact = contact;
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * An empty string still counts as a note; only null means there is none.
     */
    public boolean hasNote() {
        return note != null;
    }

    public boolean hasContact() {
        return contact != null;
    }

    public Contact getContact() {
        return contact;
    }

    public long getDate() {
        return date;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return mType;
    }

    public long getId() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    /**
     * Types 1 and 2 match Android's call-log incoming and outgoing types; any other type, such as
     * a missed call, is neither incoming nor outgoing.
     */
    public boolean isIncoming() {
        return mType == 1;
    }

    public boolean isOutgoing() {
        return mType == 2;
    }
}
