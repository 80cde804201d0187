package com.android.contacts.list;

import android.content.DialogInterface;

import com.android.contacts.ContactSaveService;

/** Delete of confirmDeleteAllCallLogs: ContactSaveService deletes every call with the number. */
class DeleteAllCallLogsListener implements DialogInterface.OnClickListener {
    final TwelveKeyDialerFragment fragment;
    private final String number;

    DeleteAllCallLogsListener(TwelveKeyDialerFragment fragment, String number) {
        this.fragment = fragment;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().startService(
                ContactSaveService.createDeleteCallLogIntent(fragment.getActivity(), new String[] {number}));
    }
}
