package com.android.launcher2;

import android.util.Log;

class MissingIconsStep3Runnable
implements Runnable
{

    final LauncherModel model;

    MissingIconsStep3Runnable(LauncherModel launchermodel)
    {
        model = launchermodel;
    }

    /**
     * The log lines bracket loadMissingIcons so its duration can be read from the log.
     */
    public void run()
    {
        Log.i("Launcher.Model", "step 3: start loading missing icons");
        model.loadMissingIcons();
        Log.i("Launcher.Model", "step 4: after loading missing icons");
    
    }
}
