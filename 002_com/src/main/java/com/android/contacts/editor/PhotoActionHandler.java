/*
 * Base photo action handler for a photo editor. Gallery and camera requests each launch with a
 * newly generated temporary file name, and the photo-tab request starts PhotoTabActivity with
 * request code 1005 and no file name. Raw contact selection and photo removal do nothing here.
 * Subclasses supply the photo path and receive the finished bitmap.
 */
package com.android.contacts.editor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.android.contacts.photo.PhotoTabActivity;
import com.android.contacts.util.ContactPhotoUtils;

public abstract class PhotoActionHandler implements PhotoActionListener {
    final AbstractPhotoEditor section;

    public abstract String getPhotoPath();

    public abstract void onPhotoReady(Bitmap bitmap);

    public PhotoActionHandler(AbstractPhotoEditor section) {
        this.section = section;
    }

    @Override
    public void onRawContactSelected(long rawContactId) {
    }

    @Override
    public void onPhotoRemoved() {
    }

    @Override
    public void onGalleryRequested() {
        try {
            // If launching throws ActivityNotFoundException, the user sees a long toast instead of
            // the app crashing.
            this.section.launchGallery(ContactPhotoUtils.generateTempPhotoFileName());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.section.mContext, com.miui.selterix.R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCameraRequested() {
        try {
            this.section.launchCamera(ContactPhotoUtils.generateTempPhotoFileName());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.section.mContext, com.miui.selterix.R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPhotoTabRequested() {
        this.section.startPickerActivity(new Intent(this.section.mContext, PhotoTabActivity.class), 1005, null);
    }
}
