package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Calls a bare number. */
class PhoneActionProvider extends ContactEntry {
    private final String number;

    PhoneActionProvider(QuickContactActivity activity, Context context, String number) {
        super(context, "vnd.android.cursor.item/phone_v2");
        this.number = number;
    }

    @Override
    public CharSequence getBody() {
        return number;
    }

    @Override
    public Intent getIntent() {
        return new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
    }
}
