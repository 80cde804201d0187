package com.android.contacts.activities;

import android.net.Uri;

final class ContactPickerUriListener implements com.android.contacts.list.ContactUriListener {

    final ContactPhonePickerActivity activity;

    ContactPickerUriListener(ContactPhonePickerActivity contactphonepickeractivity) {
        activity = contactphonepickeractivity;
    }

    public void onPickUri(Uri uri) {
        activity.returnPickedUri(uri);
    }
}
