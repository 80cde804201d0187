/*
 * Loads the contact's call log off the main thread, by its phone numbers and raw contact ids. The
 * list is then handed to the fragment's adapter on the main thread.
 */
package com.android.contacts.detail;

import android.os.AsyncTask;

import com.android.contacts.ContactsUtils;

import java.util.ArrayList;

class LoadCallLogsTask extends AsyncTask<Void, Void, ArrayList<com.android.contacts.calllog.CallLogEntry>> {
    final CallLogFragment fragment;

    LoadCallLogsTask(final CallLogFragment callLogFragment) {
        fragment = callLogFragment;
    }

    @Override
    protected ArrayList<com.android.contacts.calllog.CallLogEntry> doInBackground(Void... params) {
        return ContactsUtils.loadCallLogs(fragment.mContext, fragment.contactResult.getPhoneNumbers(), fragment.contactResult.getRawContactIds());
    }

    @Override
    protected void onPostExecute(ArrayList<com.android.contacts.calllog.CallLogEntry> entries) {
        // The flag passed to the adapter is set when the contact has more than one phone number.
        fragment.callLogAdapter.setCallLogs(entries, fragment.contactResult.getPhoneNumbers().size() > 1);
    }
}
