package com.android.contacts.model;

/**
 * The account (with data set) that one raw contact of a contact belongs to, with that raw
 * contact's id.
 */
public class RawContactAccount extends AccountWithDataSet {
    public final long rawContactId;

    public RawContactAccount(String name, String type, long rawContactId, String dataSet) {
        super(name, type, dataSet);
        this.rawContactId = rawContactId;
    }
}
