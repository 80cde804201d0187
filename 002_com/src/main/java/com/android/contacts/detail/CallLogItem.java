/*
 * Plain holder for one call's number, date, duration and location, plus the CallIntents it came
 * from. Every field except source can be reassigned.
 */
package com.android.contacts.detail;

public class CallLogItem {
    final CallIntents source;
    public String number;
    public Long date;
    public Long duration;
    public String location;

    public CallLogItem(CallIntents callIntents, String number, Long date, Long duration, String location) {
        this.source = callIntents;
        this.number = number;
        this.date = date;
        this.duration = duration;
        this.location = location;
    }
}
