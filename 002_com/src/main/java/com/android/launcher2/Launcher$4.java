/*
 * Background task that runs the launcher's lazy initialisation and returns no result.
 */
package com.android.launcher2;

import android.os.AsyncTask;

class Launcher$4 extends AsyncTask<Void, Void, Void>
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$4(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * Runs on an AsyncTask worker thread, not the UI thread.
     */
    protected Void doInBackground(final Void... params) {
        this.this$0.lazyInitProcess();
        return null;
    }
}
