package com.miui.antispam.firewall;

import android.os.AsyncTask;

/**
 * Removes the confirmed number from the blacklist.
 */
class DeleteTask extends AsyncTask<Void, Void, Void> {
    final ConfirmDeleteListener holder;

    DeleteTask(ConfirmDeleteListener confirmDeleteListener) {
        this.holder = confirmDeleteListener;
    }

    protected Void doInBackground(Void... voids) {
        BlacklistHelper.removeFromBlacklist(this.holder.owner.owner.mActivity, this.holder.number);
        return null;
    }
}
