package com.android.contacts.calllog;

import android.content.Context;
import android.content.Intent;

import com.android.contacts.ContactsUtils;

/** CallLogAction.forNumberWithId: calls the number of a row whose contact id (or -1) it keeps. */
class NumberWithIdAction extends CallLogAction {
    final long numberId;
    final String number;

    NumberWithIdAction(long numberId, String number) {
        this.numberId = numberId;
        this.number = number;
    }

    @Override
    public Intent createIntent(Context context) {
        return ContactsUtils.makeCallIntent(context, number);
    }
}
