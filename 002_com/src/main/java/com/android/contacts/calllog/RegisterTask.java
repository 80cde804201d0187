package com.android.contacts.calllog;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;

/**
 * CallLogAction.forContactId, taken for a voicemail (call type 4): opens the call-log row of the
 * voicemail (its id), with the text the caller passed along.
 */
class RegisterTask extends CallLogAction {
    final long contactId;
    final String lookupKey;

    RegisterTask(long contactId, String lookupKey) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, contactId));
    }
}
