package com.android.contacts.quickcontact;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.android.contacts.ContactsUtils;

/** Starts the tapped entry's action and closes the window. */
class FragmentEventListener implements ContactActionListener {
    final QuickContactActivity activity;

    FragmentEventListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(ContactEntry entry) {
        Intent intent = entry.getIntent();
        if (intent == null) {
            return;
        }
        try {
            if (Intent.ACTION_CALL.equals(intent.getAction()) && "tel".equals(intent.getScheme())) {
                ContactsUtils.callNumber(activity, entry.getBody(), false);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w("QuickContact", "No activity for " + intent, e);
        }
        activity.hide(false);
    }
}
