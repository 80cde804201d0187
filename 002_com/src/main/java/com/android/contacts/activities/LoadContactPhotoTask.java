/*
 * Loads a contact photo off the UI thread from the first URI given. It opens the URI read-only and
 * decodes a bitmap from the file descriptor. When the resolver returns no descriptor, it uses the
 * default photo instead. The result reaches the UI thread through ShowContactPhotoRunnable.
 */
package com.android.contacts.activities;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.android.contacts.util.ContactPhotoUtils;

import java.io.IOException;

class LoadContactPhotoTask extends AsyncTask<Uri, Void, Void> {
    final ContactPhotoActivity activity;

    LoadContactPhotoTask(ContactPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Uri... uris) {
        AssetFileDescriptor afd;
        try {
            afd = this.activity.mContext.getContentResolver().openAssetFileDescriptor(uris[0], "r");
            try {
                Bitmap bitmap = afd != null ? BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor()) : ContactPhotoUtils.loadDefaultPhoto(this.activity.mContext, true, false);
                this.activity.runOnUiThread(new ShowContactPhotoRunnable(this, bitmap));
            } finally {
                if (afd != null) {
                    // The descriptor is closed whether or not decoding succeeded.
                    afd.close();
                }
            }
        } catch (IOException e) {
            // The photo is left unchanged when it can't be read.
        }
        return null;
    }
}
