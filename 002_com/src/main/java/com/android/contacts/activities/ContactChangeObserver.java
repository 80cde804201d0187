/*
 * Content observer for the detail screen. Each change sets the activity's contactChanged flag, but
 * it reloads at once only while the activity is resumed; otherwise the flag stays set for the
 * activity to act on later.
 */
package com.android.contacts.activities;

import android.database.ContentObserver;
import android.os.Handler;

class ContactChangeObserver extends ContentObserver {

    final ContactDetailActivity activity;

    ContactChangeObserver(ContactDetailActivity contactdetailactivity, Handler handler) {
        super(handler);
        activity = contactdetailactivity;
    }

    public void onChange(boolean flag) {
        activity.contactChanged = true;
        if (activity.isResumed()) {
            activity.reloadContact();
        }
    }
}
