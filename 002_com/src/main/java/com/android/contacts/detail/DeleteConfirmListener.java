/*
 * Handles the delete confirmation by asking ContactSaveService to delete the call logs of all the
 * contact's phone numbers, then shows a toast and reloads the call logs.
 */
package com.android.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final ContactDetailFragment fragment;

    DeleteConfirmListener(ContactDetailFragment contactDetailFragment) {
        this.fragment = contactDetailFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The numbers are the keys of the phone map, so mContactData must be loaded. The which
        // argument is ignored, so any button using this listener deletes.
        String[] numbers = new String[fragment.mContactData.getPhoneNumbers().size()];
        fragment.mContactData.getPhoneNumbers().keySet().toArray(numbers);
        Intent intent = ContactSaveService.createDeleteCallLogIntent(fragment.mContext, numbers);
        fragment.mContext.startService(intent);
        ContactsUtils.showToast(fragment.mContext, fragment.getString(R.string.toast_finish_delete_call_log));
        fragment.reloadCallLogs();
    }
}
