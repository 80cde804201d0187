package com.android.contacts.calllog;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.CursorAdapter;

/**
 * CallLogAction.forEntry: opens the call-log entry (its row id) of a list row; the SIM it was
 * made on goes along as the dialer's "simId" extra.
 */
class RefreshTask extends CallLogAction {
    final CursorAdapter adapter;
    final int section;
    final int simId;
    final long number;

    RefreshTask(CursorAdapter adapter, int section, int simId, long number) {
        this.adapter = adapter;
        this.section = section;
        this.simId = simId;
        this.number = number;
    }

    @Override
    public Intent createIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, number))
                .putExtra("simId", simId);
    }
}
