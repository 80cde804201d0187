package com.android.contacts.calllog;

import android.content.Context;
import android.content.Intent;

import com.android.contacts.ContactsUtils;

/** CallLogAction.forNumber: calls the number back. */
class CleanupTask extends CallLogAction {
    final String number;

    CleanupTask(String number) {
        this.number = number;
    }

    @Override
    public Intent createIntent(Context context) {
        return ContactsUtils.makeCallIntent(context, number);
    }
}
