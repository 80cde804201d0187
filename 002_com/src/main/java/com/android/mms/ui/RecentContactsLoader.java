/*
 * Background task that fills the activity's recentContacts with up to six known contacts taken
 * from the latest calls and SMS. It then builds a clickable name view for each one in
 * recentContactGrid. doInBackground queries at most 50 of the newest rows from each source and
 * merges them by date. addContact resolves each number and skips unknown contacts and names that
 * were already added. onPostExecute runs on the UI thread, disables names that are already
 * recipients and asks the activity to animate the grid.
 */
package com.android.mms.ui;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.android.mms.data.Contact;
import com.miui.selterix.R;

import android.provider.CallLog;

import ixtavex.android.provider.Sms;

import java.util.HashSet;
import java.util.Iterator;

class RecentContactsLoader extends AsyncTask<Void, Void, Void> {
    /**
     * Holds contact display names, not raw numbers, so two numbers belonging to the same named
     * contact count once.
     */
    private final HashSet<String> addedNumbers;
    final NewMessageActivity activity;

    RecentContactsLoader(NewMessageActivity newMessageActivity) {
        this.addedNumbers = new HashSet<>();
        this.activity = newMessageActivity;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        Cursor callCursor = this.activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"number", "date"}, null, null, "date DESC LIMIT 50");
        if (callCursor != null) {
            // The SMS query runs only when the call log query returned a cursor, and each opened
            // cursor is closed on every path.
            Cursor smsCursor = this.activity.getContentResolver().query(Sms.CONTENT_URI, new String[]{"address", "date"}, null, null, "date DESC LIMIT 50");
            if (smsCursor != null) {
                try {
                    callCursor.moveToPosition(-1);
                    smsCursor.moveToPosition(-1);
                    long callDate = 0;
                    String callNumber;
                    // Each source is primed with its first row. An empty source leaves its value
                    // null and its cursor after the last row, so the loops below skip it.
                    if (callCursor.moveToNext()) {
                        callNumber = callCursor.getString(0);
                        callDate = callCursor.getLong(1);
                    } else {
                        callNumber = null;
                    }
                    String smsAddress;
                    long smsDate;
                    if (smsCursor.moveToNext()) {
                        smsAddress = smsCursor.getString(0);
                        smsDate = smsCursor.getLong(1);
                    } else {
                        smsAddress = null;
                        smsDate = 0;
                    }
                    // Merge both lists by date, newest first, until six contacts are collected
                    while (!callCursor.isAfterLast() && !smsCursor.isAfterLast() && this.activity.recentContacts.size() < 6) {
                        // Ties go to the SMS row: a call dated 500 against an SMS dated 700 or 500
                        // adds the SMS address first. Moving past the last row of either cursor
                        // ends this loop.
                        if (callDate > smsDate) {
                            addContact(callNumber);
                            if (callCursor.moveToNext()) {
                                callNumber = callCursor.getString(0);
                                callDate = callCursor.getLong(1);
                            }
                        } else {
                            addContact(smsAddress);
                            if (smsCursor.moveToNext()) {
                                smsAddress = smsCursor.getString(0);
                                smsDate = smsCursor.getLong(1);
                            }
                        }
                    }
                    // Only one source can still have rows here; they are taken in order until six
                    // contacts exist or the rows run out.
                    while (!callCursor.isAfterLast() && this.activity.recentContacts.size() < 6) {
                        addContact(callNumber);
                        if (callCursor.moveToNext()) {
                            callNumber = callCursor.getString(0);
                        }
                    }
                    while (!smsCursor.isAfterLast() && this.activity.recentContacts.size() < 6) {
                        addContact(smsAddress);
                        if (smsCursor.moveToNext()) {
                            smsAddress = smsCursor.getString(0);
                        }
                    }
                } finally {
                    callCursor.close();
                    smsCursor.close();
                }
            } else {
                callCursor.close();
            }
        }
        return null;
    }

    private void addContact(String number) {
        Contact contact = Contact.fromNumber(number);
        contact.load(true, false);
        // Unknown contacts are dropped, so up to a hundred rows may still yield fewer than six
        // entries.
        if (contact.isKnown() && !this.addedNumbers.contains(contact.getName())) {
            this.addedNumbers.add(contact.getName());
            this.activity.recentContacts.add(contact);
        }
    }

    @Override
    protected void onPostExecute(Void voidR) {
        Iterator it = this.activity.recentContacts.iterator();
        while (it.hasNext()) {
            Contact contact = (Contact) it.next();
            View inflate = this.activity.getLayoutInflater().inflate(R.layout.recent_contact_item, this.activity.recentContactGrid, false);
            TextView textView = (TextView) inflate.findViewById(R.id.recent_contact_name);
            // Contacts already chosen as recipients are shown but disabled.
            if (this.activity.recipients.contains(contact)) {
                textView.setEnabled(false);
            }
            textView.setText(contact.getName());
            textView.setOnClickListener(new ContactClickListener(this, contact));
            this.activity.recentContactGrid.addView(inflate);
            this.activity.recentLaidOut = false;
        }
        boolean animate = false;
        NewMessageActivity newMessageActivity = this.activity;
        // The grid is animated only when at least one contact was found and the recipients editor
        // has focus; otherwise animateRecentContacts gets false.
        if (newMessageActivity.recentContacts.size() > 0 && this.activity.recipientsEditor.hasFocus()) {
            animate = true;
        }
        newMessageActivity.animateRecentContacts(animate);
    }
}
