package com.android.contacts.detail;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;

import com.android.contacts.calllog.CallLogEntry;

/** The intents of a call-log row's menu: its call-log entry, and a call to the number of a call item. */
public class CallIntents {
    private CallIntents() {
    }

    public static Intent createCallLogIntent(CallLogEntry entry) {
        return new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, entry.getId()));
    }

    public static Intent createCallItemIntent(CallLogItem item) {
        return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", item.number, null));
    }
}
