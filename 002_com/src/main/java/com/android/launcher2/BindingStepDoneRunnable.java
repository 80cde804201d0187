package com.android.launcher2;

import android.util.Log;

class BindingStepDoneRunnable
implements Runnable
{

    final LoaderTask model;

    BindingStepDoneRunnable(LoaderTask launchermodel)
    {
        model = launchermodel;
    }

    public void run()
    {
        // The flag is set before notify under the model lock, so a waiter that checks it cannot
        // miss the wakeup.
        synchronized (model)
        {
            model.mLoadAndBindStepFinished = true;
            Log.i("Launcher.Model", "done with previous binding step");
            model.notify();
        }
    }
}
