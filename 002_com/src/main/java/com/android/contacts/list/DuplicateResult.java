package com.android.contacts.list;

import android.content.Intent;
import android.net.Uri;

/**
 * The picker's helper for a contact action request (pick, add to, send or select the contact
 * tapped), as the picker pages call it; the picker that hosts the page hands it in.
 */
public interface DuplicateResult {
    void pickContact(Uri uri);

    void sendContact(Uri uri);

    void selectContact(Uri uri);

    void startIntent(Intent intent);
}
