/*
 * Deletes the blocked log entries of one number off the UI thread, choosing the table by the
 * fragment's queryTarget. Target 1000 deletes firewall log rows, 1001 deletes through the URI that
 * BlacklistHelper builds for the number, and any other target deletes nothing.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class DeleteLogTask extends AsyncTask<Void, Void, Void> {
    final DeleteLogClickListener owner;

    DeleteLogTask(DeleteLogClickListener deleteLogClickListener) {
        this.owner = deleteLogClickListener;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        if (owner.owner.queryTarget == 1000) {
            // String.valueOf turns a null number into the text "null" rather than passing null as
            // the argument.
            owner.owner.mActivity.getContentResolver().delete(ExtraTelephony.FirewallLog.CONTENT_URI, "PHONE_NUMBERS_EQUAL(number, ?, 0)", new String[]{String.valueOf(owner.number)});
        } else if (owner.owner.queryTarget == 1001) {
            owner.owner.mActivity.getContentResolver().delete(BlacklistHelper.getBlockedSmsUri(owner.number), null, null);
        }
        return null;
    }
}
