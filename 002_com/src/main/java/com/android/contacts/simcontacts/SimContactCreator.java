/*
 * Rebuilds a SimContact from a Parcel, reading name, number, emails, id, anr and slot in exactly
 * the order SimContact.writeToParcel writes them. Reordering either side shifts every later field.
 */
package com.android.contacts.simcontacts;

import android.os.Parcel;
import android.os.Parcelable;

final class SimContactCreator implements Parcelable.Creator<SimContact> {
    @Override
    public SimContact createFromParcel(Parcel source) {
        SimContact contact = new SimContact();
        contact.name = source.readString();
        contact.number = source.readString();
        contact.emails = source.readString();
        contact.id = source.readInt();
        contact.anr = source.readString();
        contact.slot = source.readInt();
        return contact;
    }

    @Override
    public SimContact[] newArray(int size) {
        return new SimContact[size];
    }
}
