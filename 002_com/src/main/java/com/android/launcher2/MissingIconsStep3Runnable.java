package com.android.launcher2;

import android.util.Log;

class MissingIconsStep3Runnable
implements Runnable
{

    final LoaderTask model;

    MissingIconsStep3Runnable(LoaderTask launchermodel)
    {
        model = launchermodel;
    }

    /**
     * The log lines bracket loadAndBindMissingIcons so its duration can be read from the log.
     */
    public void run()
    {
        Log.i("Launcher.Model", "step 3: start loading missing icons");
        model.loadAndBindMissingIcons();
        Log.i("Launcher.Model", "step 4: after loading missing icons");
    
    }
}
