package com.miui.antispam.firewall;

import android.os.AsyncTask;

/**
 * Brings the log screen in step with the store: it runs the shown target's query again.
 */
class SyncTask extends AsyncTask<Void, Void, Void> {
    final StartQueryTaskListener holder;

    SyncTask(StartQueryTaskListener startQueryTaskListener) {
        this.holder = startQueryTaskListener;
    }

    protected Void doInBackground(Void... voids) {
        return null;
    }

    protected void onPostExecute(Void result) {
        FirewallLogFragment fragment = this.holder.owner;
        fragment.getLoaderManager().restartLoader(fragment.queryTarget, null, fragment);
    }
}
