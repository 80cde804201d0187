/*
 * Runnable that finishes the held contact photo activity whenever the code it is handed to runs
 * it.
 */
package com.android.contacts.activities;

class FinishPhotoRunnable implements Runnable {
    final ContactPhotoActivity activity;

    FinishPhotoRunnable(ContactPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
