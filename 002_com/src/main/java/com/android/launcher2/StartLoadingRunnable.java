package com.android.launcher2;

class StartLoadingRunnable
implements Runnable
{
    final LoaderTask model;
    final Callbacks callbacks;

    StartLoadingRunnable(LoaderTask launchermodel, Callbacks callbacks1)
    {
        model = launchermodel;
        callbacks = callbacks1;
    }

    public void run()
    {
        // Uses the callbacks captured at construction. It does nothing once stopped or when there
        // are none.
        if(!model.mStopped && callbacks != null)
        {
            callbacks.startLoading();
        }
    }
}
