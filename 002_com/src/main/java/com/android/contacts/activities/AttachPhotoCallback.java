/*
 * Captures a bitmap and its photo name when constructed. Once the target contact has loaded, it
 * hands the loaded result and both captured values to the activity's saveContact.
 */
package com.android.contacts.activities;

import android.graphics.Bitmap;

import com.android.contacts.ContactLoader;

class AttachPhotoCallback implements AttachPhotoActivity.Listener {

    final AttachPhotoActivity activity;
    final Bitmap bitmap;
    final String photoName;

    AttachPhotoCallback(AttachPhotoActivity attachphotoactivity, Bitmap bitmap1, String s) {
        activity = attachphotoactivity;
        bitmap = bitmap1;
        photoName = s;
    }

    public void onContactLoaded(ContactLoader.Result result) {
        activity.saveContact(result, bitmap, photoName);
    }
}
