/*
 * Deletes one blacklist row in the background by appending the activity's id to the blacklist
 * content URI, then clears the stored state for that entry's number through BlacklistHelper.
 */
package com.miui.antispam.firewall;

import android.net.Uri;
import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class DeleteBlacklistEntryTask extends AsyncTask<Void, Void, Void> {
    final StartTaskOnClickListener holder;

    DeleteBlacklistEntryTask(StartTaskOnClickListener startTaskOnClickListener) {
        this.holder = startTaskOnClickListener;
    }

    protected Void doInBackground(Void... voids) {
        // The row is addressed by the URI alone, with no selection or arguments; for id 42 the
        // path ends in /42.
        this.holder.owner.activity.mActivity.getContentResolver().delete(Uri.withAppendedPath(ExtraTelephony.Blacklist.CONTENT_URI, String.valueOf(this.holder.owner.activity.id)), null, null);
        BlacklistHelper.clearNumberState(this.holder.owner.activity.mActivity, this.holder.owner.activity.number);
        return null;
    }
}
