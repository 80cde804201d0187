package com.android.contacts.quickcontact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.selterix.R;

/** Shares the bare number or address (after the caller's name, if any) as text. */
class ContactShareProvider extends ContactEntry {
    private final Bundle data;

    ContactShareProvider(QuickContactActivity activity, Context context, Bundle data) {
        super(context, data.containsKey("phone") ? "vnd.android.cursor.item/phone_v2" : "vnd.android.cursor.item/email_v2");
        this.data = data;
    }

    @Override
    public CharSequence getBody() {
        return context.getString(R.string.share);
    }

    @Override
    public Intent getIntent() {
        String value = data.containsKey("phone") ? data.getString("phone") : data.getString("email");
        String name = data.getString("name");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(name) ? value : name + "\n" + value);
        return Intent.createChooser(send, getBody());
    }
}
