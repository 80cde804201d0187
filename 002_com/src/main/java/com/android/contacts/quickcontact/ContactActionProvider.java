package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.miui.selterix.R;

/** Adds the bare number or address (with the caller's name) to a new or existing contact. */
class ContactActionProvider extends ContactEntry {
    private final Bundle data;

    ContactActionProvider(QuickContactActivity activity, Context context, Bundle data) {
        super(context, data.containsKey("phone") ? "vnd.android.cursor.item/phone_v2" : "vnd.android.cursor.item/email_v2");
        this.data = data;
    }

    @Override
    public CharSequence getBody() {
        return context.getString(R.string.add_contact);
    }

    @Override
    public Intent getIntent() {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType("vnd.android.cursor.item/contact");
        intent.putExtras(data);
        return intent;
    }
}
