/*
 * Issues an unfiltered delete on the blocked-conversation content URI in the background, passing
 * no selection or arguments, and does nothing on the UI thread afterwards.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;

import normerio.miui.provider.ExtraTelephony;

class DeleteBlockedConversationsTask extends AsyncTask<Void, Void, Void> {
    final StartListTaskListener holder;

    DeleteBlockedConversationsTask(StartListTaskListener startListTaskListener) {
        this.holder = startListTaskListener;
    }

    protected Void doInBackground(Void... voids) {
        this.holder.owner.mActivity.getContentResolver().delete(ExtraTelephony.MmsSms.BLOCKED_CONVERSATION_CONTENT_URI, null, null);
        return null;
    }
}
