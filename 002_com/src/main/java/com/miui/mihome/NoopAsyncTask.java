/*
 * An AsyncTask whose background step does no work and returns null. It holds the application
 * passed to its constructor.
 */
package com.miui.mihome;

import android.os.AsyncTask;

class NoopAsyncTask extends AsyncTask<Void, Void, Void> {
    final MiHomeApplication application;

    NoopAsyncTask(MiHomeApplication application) {
        super();
        this.application = application;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
