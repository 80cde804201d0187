package com.android.contacts.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.contacts.interactions.PhoneNumberInteraction;

/**
 * Handles picks made in the search list: a URI starts a phone call interaction with the activity's
 * call origin, a plain action leaves search mode, and intents are logged and ignored.
 */
class DialtactsPickerListener implements com.android.contacts.list.ActionListener {

    final DialtactsActivity activity;

    DialtactsPickerListener(DialtactsActivity dialtactsactivity) {
        activity = dialtactsactivity;
    }

    public void onAction() {
        activity.exitSearchMode();
    }

    public void onIntent(Intent intent) {
        Log.w("DialtactsActivity", (new StringBuilder()).append("Unsupported intent has come (").append(intent).append("). Ignoring.").toString());
    }

    public void onUri(Uri uri) {
        PhoneNumberInteraction.startInteractionForPhoneCall(activity, uri, activity.getCallOrigin());
    }
}
