package com.android.contacts.detail;

import android.os.AsyncTask;

import com.android.contacts.ContactsUtils;
import com.android.contacts.calllog.CallLogEntry;

import java.util.ArrayList;

/**
 * Loads the calls of ContactDetailCalllogFragment's contact, with their notes and recordings, off
 * the main thread, and lists them (as LoadCallLogsTask does for CallLogFragment).
 */
class LoadCallRecordNoteTask extends AsyncTask<Void, Void, ArrayList<CallLogEntry>> {
    final ContactDetailCalllogFragment fragment;

    LoadCallRecordNoteTask(ContactDetailCalllogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<CallLogEntry> doInBackground(Void... params) {
        return ContactsUtils.loadCallLogs(fragment.mContext, fragment.mContactData.getPhoneNumbers(),
                fragment.mContactData.getRawContactIds());
    }

    @Override
    protected void onPostExecute(ArrayList<CallLogEntry> entries) {
        fragment.mAdapter.setCalllogItems(entries, fragment.mContactData.getPhoneNumbers().size() > 1);
    }
}
