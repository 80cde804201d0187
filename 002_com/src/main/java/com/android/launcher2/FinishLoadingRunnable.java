package com.android.launcher2;

import android.util.Log;

class FinishLoadingRunnable    implements Runnable
{
    final LauncherModel model;
    final Callbacks callbacks;

    FinishLoadingRunnable(LauncherModel launchermodel, Callbacks callbacks1)
    {
        model = launchermodel;
        callbacks = callbacks1;
    }

    public void run()
    {
        Log.i("Launcher.Model", (new StringBuilder()).append("in finishLoading Runnable , mStopped = ").append(model.mLoaderTask.mStopped).append(", callbacks = ").append(callbacks).toString());
        // Skipped once the model is stopped. mItems is cleared only after finishLoading returns,
        // so callbacks must finish reading it there.
        if(!model.mLoaderTask.mStopped && callbacks != null)
        {
            callbacks.finishLoading();
            model.mItems.clear();
        }
    }
}
