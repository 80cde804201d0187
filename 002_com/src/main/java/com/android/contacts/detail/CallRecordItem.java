/*
 * One call recording tied to a single normalized phone number, created and compared by
 * CallRecordLoader.
 */
package com.android.contacts.detail;

public class CallRecordItem {
    public Long mCallRecordCreatedDate;
    public String mCallRecordFilePath;
    public String mCallRecordPhoneNumber;
    final CallRecordLoader mCallRecordLoader;

    public CallRecordItem(CallRecordLoader loader) {
        this.mCallRecordLoader = loader;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != CallRecordItem.class) {
            return false;
        }
        CallRecordItem callRecordItem = (CallRecordItem) o;
        // Equality uses file path, number and creation date but not the loader. The loader's
        // contains and remove calls depend on this to find an existing entry.
        if (this.mCallRecordFilePath.equals(callRecordItem.mCallRecordFilePath) && this.mCallRecordPhoneNumber.equals(callRecordItem.mCallRecordPhoneNumber) && this.mCallRecordCreatedDate.equals(callRecordItem.mCallRecordCreatedDate)) {
            return true;
        }
        return false;
    }
}
