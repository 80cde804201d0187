package com.android.contacts.activities;

import android.graphics.Bitmap;

/** Shows the scaled crop in place of the picture while SaveCroppedPhotoTask saves it. */
class ShowCroppedPhotoRunnable implements Runnable {
    final SaveCroppedPhotoTask task;
    private final Bitmap bitmap;

    ShowCroppedPhotoRunnable(SaveCroppedPhotoTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.activity.imageView.setImageBitmap(bitmap);
    }
}
