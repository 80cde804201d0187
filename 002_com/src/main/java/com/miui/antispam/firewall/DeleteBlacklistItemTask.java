/*
 * Removes one blacklist row in the background by appending the activity's id to the blacklist
 * content URI, then reports the number as removed through FirewallUtils.onNumberRemoved; no UI
 * step follows.
 */
package com.miui.antispam.firewall;

import android.net.Uri;
import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class DeleteBlacklistItemTask extends AsyncTask<Void, Void, Void> {
    final ClickTaskListener holder;

    DeleteBlacklistItemTask(ClickTaskListener clickTaskListener) {
        this.holder = clickTaskListener;
    }

    protected Void doInBackground(Void... voids) {
        this.holder.owner.activity.mActivity.getContentResolver().delete(Uri.withAppendedPath(ExtraTelephony.Blacklist.CONTENT_URI, String.valueOf(this.holder.owner.activity.id)), null, null);
        FirewallUtils.onNumberRemoved(this.holder.owner.activity.mActivity, this.holder.owner.activity.number);
        return null;
    }
}
