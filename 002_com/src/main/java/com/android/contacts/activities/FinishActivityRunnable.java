package com.android.contacts.activities;

/**
 * Finishes the unknown-contact activity, but only if handleContactInfo accepts the activity's
 * stored contact info.
 */
class FinishActivityRunnable implements Runnable {

    final UnknownContactActivity activity;

    FinishActivityRunnable(UnknownContactActivity unknowncontactactivity) {
        activity = unknowncontactactivity;
    }

    public void run() {
        if (activity.handleContactInfo(activity.contactInfo)) {
            activity.finish();
        }
    }
}
