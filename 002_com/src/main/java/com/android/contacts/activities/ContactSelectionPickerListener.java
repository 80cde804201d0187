package com.android.contacts.activities;

import android.content.Intent;
import android.net.Uri;

/**
 * Routes list actions back to the selection activity. A plain action acts like Back, and an intent
 * or a URI is returned as the picker result.
 */
final class ContactSelectionPickerListener implements com.android.contacts.list.ActionListener {

    final ContactSelectionActivity activity;

    ContactSelectionPickerListener(ContactSelectionActivity contactselectionactivity) {
        activity = contactselectionactivity;
    }

    public void onAction() {
        activity.onBackPressed();
    }

    public void onIntent(Intent intent) {
        activity.returnPickerResult(intent);
    }

    public void onUri(Uri uri) {
        activity.returnPickerResult(uri);
    }
}
