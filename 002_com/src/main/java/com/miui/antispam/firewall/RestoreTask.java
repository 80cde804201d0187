package com.miui.antispam.firewall;

import android.os.AsyncTask;

/**
 * Restores a number from the blocked log's menu: off the UI thread it takes the number off the
 * blacklist, as the context menu's restore does.
 */
class RestoreTask extends AsyncTask<Void, Void, Void> {
    final RestoreConfirmListener listener;

    RestoreTask(RestoreConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BlacklistHelper.removeFromBlacklist(listener.parent.owner.mActivity, listener.number);
        return null;
    }
}
