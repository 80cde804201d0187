package com.android.contacts.activities;

import android.widget.Toast;

import com.miui.selterix.R;

class ShowPhotoFailedRunnable implements Runnable {
    final CropPhotoAcitvity activity;

    ShowPhotoFailedRunnable(CropPhotoAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The toast must be shown on the UI thread.
        Toast.makeText(this.activity, R.string.set_photo_failed_msg, Toast.LENGTH_SHORT).show();
    }
}
