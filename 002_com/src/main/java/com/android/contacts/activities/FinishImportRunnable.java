/*
 * Runnable that finishes the held import card activity; hide(true) passes it to the floating
 * layout's hideContent.
 */
package com.android.contacts.activities;

class FinishImportRunnable implements Runnable {
    final ImportContactCardActivity activity;

    FinishImportRunnable(ImportContactCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
