/*
 * Callback that receives the CallLogContactInfo of a selected call log.
 */
package com.android.contacts.detail;

import com.android.contacts.calllog.CallLogContactInfo;

public interface CallLogListener {
    void onCallLogSelected(CallLogContactInfo info);
}
