package com.miui.yellowpage.data;

public class CallRecordInfo {

    final CallRecordSource mCallRecord;

    public Long mCallRecordCreatedDate;

    public String mCallRecordFilePath;

    public String mCallRecordPhoneNumber;

    /**
     * The public fields start null and are set by callers.
     */
    public CallRecordInfo(CallRecordSource callRecord) {
        mCallRecord = callRecord;
    }

}
