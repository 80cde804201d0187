/*
 * Background task for one row of the fragment's current adapter. It reads the row's number and,
 * when queryTarget is 1000, calls the call-log mark-read helpers of FirewallUtils and the
 * fragment. When queryTarget is 1001 it calls the SMS and conversation ones instead, and any other
 * target does nothing.
 */
package com.miui.antispam.firewall;

import android.database.Cursor;
import android.os.AsyncTask;

class DeleteItemTask extends AsyncTask<Void, Void, Void> {
    final FirewallLogFragment owner;
    final int position;

    DeleteItemTask(FirewallLogFragment firewallLogFragment, int i) {
        this.owner = firewallLogFragment;
        this.position = i;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        // CursorAdapter.getItem returns the adapter's cursor moved to that position, so the row
        // must still be there when the task runs.
        String number = FirewallUtils.getNumber((Cursor) this.owner.currentAdapter.getItem(this.position), FirewallLogFragment.sortOrder);
        if (this.owner.queryTarget == 1000) {
            FirewallUtils.markCallLogRead(this.owner.mActivity, number);
            this.owner.markNumberRead(number);
        } else if (this.owner.queryTarget == 1001) {
            FirewallUtils.markSmsLogRead(this.owner.mActivity, number);
            this.owner.markConversationRead(number);
        }
        return null;
    }
}
