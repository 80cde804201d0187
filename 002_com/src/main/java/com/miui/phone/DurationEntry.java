package com.miui.phone;

/**
 * One call's duration waiting for its call log row: date is the call's start, which is matched
 * against the row's date, and addedAt when the call ended. All times are in milliseconds.
 */
public class DurationEntry {
    long duration;
    long date;
    long addedAt;

    public DurationEntry(long duration, long date, long addedAt) {
        this.duration = duration;
        this.date = date;
        this.addedAt = addedAt;
    }
}
