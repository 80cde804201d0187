/*
 * Holds one SIM phonebook entry: name, number, additional number (anr), comma-joined emails, row
 * id and slot. It can be built from a query cursor or carried between components as a Parcelable.
 * Every string field starts empty and id starts at -1, so any column a cursor leaves null keeps
 * its default, and toString and isBlank test against those defaults. The parcel write order here
 * must stay identical to the read order in SimContactCreator.
 */
package com.android.contacts.simcontacts;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.contacts.sim.SimCardUtilsProxy;

public class SimContact implements Parcelable {
    public static final Parcelable.Creator<SimContact> CREATOR = new SimContactCreator();
    public String anr = "";
    public String emails = "";
    /**
     * -1 means no provider row id is known; toString leaves it out in that case.
     */
    public int id = -1;
    public String name = "";
    public String number = "";
    /**
     * Evaluated per instance at construction; SimContactsReader and SimOperationThread later
     * overwrite it with the target slot.
     */
    public int slot = SimCardUtilsProxy.getInstance().getSlot1Id();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.name)) {
            sb.append("name=" + this.name);
        }
        if (!TextUtils.isEmpty(this.number)) {
            sb.append(" number=" + this.number);
        }
        if (!TextUtils.isEmpty(this.emails)) {
            sb.append(" emails=" + this.emails);
        }
        if (this.id != -1) {
            sb.append(" id=" + this.id);
        }
        if (!TextUtils.isEmpty(this.anr)) {
            sb.append(" anr=" + this.anr);
        }
        // Slot is always printed, even when every other field is empty.
        sb.append(" slot=" + this.slot);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, number, emails, id, anr, slot; SimContactCreator reads the same
        // sequence, so a change on one side needs the same change on the other.
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeString(this.emails);
        dest.writeInt(this.id);
        dest.writeString(this.anr);
        dest.writeInt(this.slot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Looks columns up by name, so the cursor must be on a row and must contain name, number,
     * emails, _id and the ANR column. Slot is not read from the cursor and keeps its constructor
     * default.
     */
    public static SimContact fromCursor(Cursor cursor) {
        SimContact contact = new SimContact();
        if (!cursor.isNull(cursor.getColumnIndex("name"))) {
            contact.name = cursor.getString(cursor.getColumnIndex("name"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("number"))) {
            contact.number = cursor.getString(cursor.getColumnIndex("number"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("emails"))) {
            contact.emails = cursor.getString(cursor.getColumnIndex("emails"));
        }
        if (!cursor.isNull(cursor.getColumnIndex("_id"))) {
            contact.id = cursor.getInt(cursor.getColumnIndex("_id"));
        }
        if (!cursor.isNull(cursor.getColumnIndex(SimCommUtils.SimColumn.ANR))) {
            contact.anr = cursor.getString(cursor.getColumnIndex(SimCommUtils.SimColumn.ANR));
        }
        return contact;
    }

    /**
     * With hasEmail, the entry is blank only if name, number, anr and emails are all empty;
     * without it, only name and number count. Example: an entry with only anr "123" gives
     * isBlank(true) false but isBlank(false) true.
     */
    public boolean isBlank(boolean hasEmail) {
        boolean z = true;
        if (hasEmail) {
            if (!TextUtils.isEmpty(this.name) || !TextUtils.isEmpty(this.number) || !TextUtils.isEmpty(this.anr) || !TextUtils.isEmpty(this.emails)) {
                z = false;
            }
            return z;
        }
        if (!TextUtils.isEmpty(this.name) || !TextUtils.isEmpty(this.number)) {
            z = false;
        }
        return z;
    }
}
