/*
 * AsyncTask whose background step only cleans the launcher's temporary files; it has no progress
 * or result steps.
 */
package com.android.launcher2;

import android.os.AsyncTask;

class LauncherLoadTask extends AsyncTask<Void, Void, Void>
{
    final Launcher launcher;
    
    LauncherLoadTask(final Launcher launcher) {
        this.launcher = launcher;
    }
    
    protected Void doInBackground(final Void... array) {
        this.launcher.cleanTempFiles();
        return null;
    }
}
