package com.android.launcher2;

import android.util.Log;

import java.util.ArrayList;

class RemoveUselessIconsTask extends ModelCallbackTask2
{
    final LauncherModel model3;
    final Callbacks callbacks;

    RemoveUselessIconsTask(LauncherModel model3, Object data, Callbacks callbacks1) {
        super(model3.dataModel, data);
        this.model3 = model3;
        callbacks = callbacks1;
    }

    public void run()
    {
        // Same checks as adding: resolved callbacks and a model that is not stopped. mData must be
        // an ArrayList of the icons to drop.
        Callbacks callbacks1 = model3.tryGetCallbacks(callbacks);
        if (!model3.mStopped && callbacks1 != null)
        {
            Log.i("Launcher.Model", "Finally removing useless icons");
            callbacks1.removeUselessIcons((ArrayList) mData);
        }
    }
}
