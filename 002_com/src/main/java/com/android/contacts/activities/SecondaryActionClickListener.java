package com.android.contacts.activities;

import android.view.View;

/** A row's secondary action: a phone row's message to the number. */
class SecondaryActionClickListener implements View.OnClickListener {
    final ImportCardEntryAdapter adapter;
    final ContactIntentEntry entry;

    SecondaryActionClickListener(ImportCardEntryAdapter adapter, ContactIntentEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(entry.pendingIntent);
    }
}
