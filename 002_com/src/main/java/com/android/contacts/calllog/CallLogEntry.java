package com.android.contacts.calllog;

import com.android.contacts.detail.CallNote;
import com.android.contacts.detail.CallRecordItem;

/**
 * One call of a contact's call log, as the contact's screens list it: the call log row, and the
 * call note and call recording that ContactsUtils.applyCallDetailInfo found for it.
 */
public class CallLogEntry {
    private final long id;
    private final String number;
    private final long date;
    private final long duration;
    private final int type;
    private final int features;
    private final int presentation;
    private final int simId;
    private CallNote.CallNoteItem note;
    private CallRecordItem record;

    public CallLogEntry(long id, String number, long date, long duration, int type, int features, int presentation,
            int simId) {
        this.id = id;
        this.number = number;
        this.date = date;
        this.duration = duration;
        this.type = type;
        this.features = features;
        this.presentation = presentation;
        this.simId = simId;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    /** When the call began, in milliseconds. */
    public long getDate() {
        return date;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getFeatures() {
        return features;
    }

    public int getPresentation() {
        return presentation;
    }

    public int getSimId() {
        return simId;
    }

    public CallNote.CallNoteItem getNote() {
        return note;
    }

    public void setNote(CallNote.CallNoteItem note) {
        this.note = note;
    }

    /** The path of the call's recording, or null. */
    public String getRecord() {
        return record == null ? null : record.mCallRecordFilePath;
    }

    public void setRecord(CallRecordItem record) {
        this.record = record;
    }

    /** The call as a call item (its number, date and duration; no location). */
    public com.android.contacts.detail.CallLogItem getCallLogItem() {
        return new com.android.contacts.detail.CallLogItem(null, number, date, duration, null);
    }
}
