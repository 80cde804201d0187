/*
 * Turns a click on the add-number dialog into a save request for the one number currently typed
 * into the activity's number editor.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

import java.util.HashSet;

class AddNumberClickListener implements DialogInterface.OnClickListener {
    final PrivatePreferenceActivity activity;

    AddNumberClickListener(PrivatePreferenceActivity privatePreferenceActivity) {
        this.activity = privatePreferenceActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        HashSet hashSet = new HashSet();
        // The save path takes a set, so the single typed number is wrapped in a one-element set
        // before it is passed on with privateContacts to access$4500.
        hashSet.add(this.activity.numberEditor.getText().toString());
        PrivatePreferenceActivity.access$4500(this.activity, this.activity.privateContacts, hashSet);
    }
}
