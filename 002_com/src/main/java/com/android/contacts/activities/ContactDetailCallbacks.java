/*
 * Receives the detail fragment's requests and forwards them to the activity: close, edit, delete,
 * and the arrival of loaded contact data.
 */
package com.android.contacts.activities;

import android.content.Intent;
import android.net.Uri;

import com.android.contacts.ContactLoader;
import com.android.contacts.ContactsUtils;
import com.android.contacts.interactions.ContactInteractionUtils;

class ContactDetailCallbacks implements com.android.contacts.detail.ContactDetailListener {

    final ContactDetailActivity activity;

    ContactDetailCallbacks(ContactDetailActivity contactdetailactivity) {
        activity = contactdetailactivity;
    }

    public void onCloseRequested() {
        activity.finish();
    }

    public void onEditRequested(Uri uri) {
        Intent intent = new Intent("android.intent.action.EDIT", uri);
        // Sets the boolean extra "finishActivityOnSaveCompleted" to true on the edit intent, which
        // is then scoped to this app's package.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        activity.startActivity(ContactsUtils.setIntentPackage(activity, intent));
    }

    public void onDeleteRequested(Uri uri) {
        ContactInteractionUtils.start(activity, uri, true);
    }

    /**
     * A null result is dropped. Otherwise LoadedContactRunnable is posted to the activity's
     * handler, so the view updates run later on that handler's thread.
     */
    public void onDetailsLoaded(ContactLoader.Result result) {
        if (result == null) {
            return;
        } else {
            activity.mHandler.post(new LoadedContactRunnable(this, result));
            return;
        }
    }
}
