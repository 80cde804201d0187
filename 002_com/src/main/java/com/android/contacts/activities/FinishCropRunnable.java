/*
 * Finishes the crop activity when run, so the finish can be posted as a Runnable.
 */
package com.android.contacts.activities;

class FinishCropRunnable implements Runnable {
    final CropPhotoAcitvity activity;

    FinishCropRunnable(CropPhotoAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
