/*
 * Groups a number, a display name and a row id under an owning CallRecordStore. Two keys are equal
 * when all three fields match, whatever their owners, and subclasses never count as equal.
 */
package com.android.contacts.detail;

public class CallLogKey {

    final CallRecordStore owner;
    public String number;
    public String displayName;
    public Long rowId;

    public CallLogKey(CallRecordStore owner) {
        this.owner = owner;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o.getClass() == CallLogKey.class) {
            CallLogKey key = (CallLogKey)o;
            return number.equals(key.number) && displayName.equals(key.displayName) && rowId.equals(key.rowId);
        } else {
            return false;
        }
    }

}
