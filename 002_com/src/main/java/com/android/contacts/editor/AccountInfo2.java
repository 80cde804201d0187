/*
 * Plain mutable record of a raw contact id with its account type, data set name and data set;
 * toString joins them for logs.
 */
package com.android.contacts.editor;

public final class AccountInfo2 {
    public long rawContactId;
    public String accountType;
    public String dataSetName;

    public String dataSet;

    @Override
    public String toString() {
        return "ID: " + rawContactId + " account: " + accountType + "/" + dataSetName +
            " dataSet: " + dataSet;
    }
}
