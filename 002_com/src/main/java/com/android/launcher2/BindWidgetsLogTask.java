/*
 * Runnable that only writes one info line under the Launcher.Model tag; run does not read the
 * stored model.
 */
package com.android.launcher2;

import android.util.Log;

class BindWidgetsLogTask implements Runnable
{
    final LauncherModel model;
    
    BindWidgetsLogTask(final LauncherModel model) {
        this.model = model;
    }
    
    @Override
    public void run() {
        Log.i("Launcher.Model", "Going to start binding widgets soon.");
    }
}
