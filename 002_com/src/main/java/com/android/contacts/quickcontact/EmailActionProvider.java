package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;

/** Writes to a bare e-mail address. */
class EmailActionProvider extends ContactEntry {
    private final Intent intent;
    private final String address;

    EmailActionProvider(QuickContactActivity activity, Context context, Intent intent, String address) {
        super(context, "vnd.android.cursor.item/email_v2");
        this.intent = intent;
        this.address = address;
    }

    @Override
    public CharSequence getBody() {
        return address;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
