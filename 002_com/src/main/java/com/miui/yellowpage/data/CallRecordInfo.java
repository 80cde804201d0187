/*
 * Keeps the CallRecordLoader given at construction; the date, file path and number are public
 * fields that stay null until assigned.
 */
package com.miui.yellowpage.data;

import com.android.contacts.detail.CallRecordLoader;

public class CallRecordInfo {

    final CallRecordLoader mCallRecord;

    public Long mCallRecordCreatedDate;

    public String mCallRecordFilePath;

    public String mCallRecordPhoneNumber;

    public CallRecordInfo(CallRecordLoader callRecord) {
        mCallRecord = callRecord;
    }

}
