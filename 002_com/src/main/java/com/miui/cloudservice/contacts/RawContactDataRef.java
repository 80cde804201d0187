/*
 * Holds a data row id and a raw contact id together with an operation string and a value. All
 * fields are public and can be changed after the constructor sets them.
 */
package com.miui.cloudservice.contacts;

import ming.annotation.MiuiLiteHook;

public class RawContactDataRef {
    public String operation;
    public String value;
    public long mDataId;
    public long mRawContactId;

    @MiuiLiteHook(MiuiLiteHook.SelteRixHookType.NEW_METHOD)
    public RawContactDataRef(long dataId, long rawContactId, String operation, String value) {
        mRawContactId = rawContactId;
        mDataId = dataId;
        this.operation = operation;
        this.value = value;
    }

}
