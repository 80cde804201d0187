package com.android.contacts.activities;

import android.net.Uri;

/**
 * Hands each URI picked in the list to the phone picker activity, which returns it as the picked
 * result.
 */
final class ContactPickerUriListener implements com.android.contacts.list.UriListener {

    final ContactPhonePickerActivity activity;

    ContactPickerUriListener(ContactPhonePickerActivity contactphonepickeractivity) {
        activity = contactphonepickeractivity;
    }

    public void onUri(Uri uri) {
        activity.returnPickedUri(uri);
    }
}
