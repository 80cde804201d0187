/*
 * Dialog button handler that deletes one call record through the content resolver and, on success,
 * updates the fragment's list.
 */
package com.miui.yellowpage.ui;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.miui.selterix.R;
import com.miui.yellowpage.entry.CallRecord;

class CallLogDeleteListener implements DialogInterface.OnClickListener {
    CallLogDeleteListener(CallLogFragment fragment, CallRecord callLog, int position) {
        this.fragment = fragment;
        this.callLog = callLog;
        this.position = position;
    }

    final CallLogFragment fragment;
    final CallRecord callLog;
    final int position;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Records with an id of zero or below are ignored, and the click then does nothing.
        if (this.callLog.getId() > 0) {
            Uri uri = ContentUris.appendId(android.provider.CallLog.Calls.CONTENT_URI_WITH_VOICEMAIL.buildUpon(), this.callLog.getId()).build();
            // The adapter is touched only when at least one row was deleted. The position must
            // still index this record, and when the list becomes empty the loader is reloaded.
            if (this.fragment.mActivity.getContentResolver().delete(uri, null, null) > 0) {
                this.fragment.callLogAdapter.removeItem(this.position);
                if (this.fragment.callLogAdapter.getCount() == 0) {
                    this.fragment.mLoader.reload();
                }
                Toast.makeText(this.fragment.mActivity, this.fragment.getString(R.string.toast_finish_delete_call_log), 1).show();
            }
        }
    }
}
