package com.android.contacts.detail;

import android.content.DialogInterface;
import android.content.Intent;

import com.android.contacts.ContactSaveService;
import com.android.contacts.ContactsUtils;
import com.miui.selterix.R;

/**
 * Deletes the selected call log once the user has confirmed.
 */
class DeleteCallLogClickListener implements DialogInterface.OnClickListener {
    final CallLogFragment fragment;

    DeleteCallLogClickListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete runs in ContactSaveService while the in-memory list is updated at once, so
        // the row disappears without a reload. selectedCallLog must be set before the dialog is
        // shown.
        Intent intent = ContactSaveService.createDeleteCallLogIntent(this.fragment.mContext, this.fragment.selectedCallLog.getId());
        this.fragment.mContext.startService(intent);
        // The shown list: once LoadCallLogsTask has run, it is no longer the contact's own.
        this.fragment.callLogAdapter.callLogs.remove(this.fragment.selectedCallLog);
        this.fragment.callLogAdapter.notifyDataSetChanged();
        ContactsUtils.showToast(this.fragment.mContext, this.fragment.getString(R.string.toast_finish_delete_call_log));
    }
}
