package com.android.launcher2;

import android.util.Log;

import java.util.ArrayList;

class AddMissingIconsTask extends ModelCallbackTask2
{
    final LauncherModel model2;
    final Callbacks callbacks;

    AddMissingIconsTask(LauncherModel model2, Object data, Callbacks callbacks1) {
        super(model2.dataModel, data);
        this.model2 = model2;
        callbacks = callbacks1;
    }

    public void run()
    {
        // Callbacks are resolved again at run time, and nothing is added if the model stopped
        // meanwhile. mData must hold an ArrayList.
        Callbacks callbacks1 = model2.tryGetCallbacks(callbacks);
        if (!model2.mStopped && callbacks1 != null)
        {
            Log.i("Launcher.Model", "Finally adding missing icons");
            callbacks1.addMissingIcons((ArrayList) mData);
        }
    }
}
