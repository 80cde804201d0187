package com.android.contacts.list;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds the home-screen shortcut of a contact (it views the contact) or of one of its numbers (it
 * runs the given action, such as a call, on the number), and hands it, as the intent that installs
 * it, to the UriIntentHandler, which installs or returns it.
 */
public class ContactActionLauncher {
    private final Context context;
    private final UriIntentHandler handler;

    public ContactActionLauncher(Context context, UriIntentHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** A shortcut to the contact, or with a data action to the number of that data row. */
    public void launch(Uri uri, String dataAction) {
        if (dataAction == null) {
            showContact(uri);
        } else {
            startDataAction(uri, dataAction);
        }
    }

    public void showContact(Uri contactUri) {
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        Cursor cursor = resolver.query(contactUri, new String[] {Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, contactUri);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        deliver(contactUri, viewIntent, name, loadPhoto(resolver, contactUri));
    }

    public void startDataAction(Uri dataUri, String action) {
        ContentResolver resolver = context.getContentResolver();
        String number = null;
        String name = null;
        long contactId = -1;
        Cursor cursor = resolver.query(dataUri, new String[] {Phone.NUMBER, Phone.DISPLAY_NAME, Phone.CONTACT_ID},
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    number = cursor.getString(0);
                    name = cursor.getString(1);
                    contactId = cursor.getLong(2);
                }
            } finally {
                cursor.close();
            }
        }
        if (number == null) {
            return;
        }
        Intent actionIntent = new Intent(action, Uri.fromParts("tel", number, null));
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bitmap photo = contactId == -1 ? null
                : loadPhoto(resolver, Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contactId)));
        deliver(dataUri, actionIntent, name != null ? name : number, photo);
    }

    private static Bitmap loadPhoto(ContentResolver resolver, Uri contactUri) {
        InputStream stream = Contacts.openContactPhotoInputStream(resolver, contactUri);
        if (stream == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // the photo is read already
            }
        }
    }

    private void deliver(Uri uri, Intent shortcutIntent, String name, Bitmap icon) {
        if (handler == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        if (icon != null) {
            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
        }
        handler.launchIntent(uri, intent);
    }
}
