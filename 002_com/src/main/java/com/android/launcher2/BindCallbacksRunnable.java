package com.android.launcher2;

class BindCallbacksRunnable implements Runnable
{
    final LauncherModel model;
    final Callbacks callbacks;

    BindCallbacksRunnable(LauncherModel model1, Callbacks callbacks1)
    {
        model = model1;
        callbacks = callbacks1;
    }

    public void run()
    {
        // Callbacks are re-resolved when the runnable runs, not when it was posted.
        Callbacks callbacks1 = model.mLoaderTask.tryGetCallbacks(callbacks);
        if(!model.mLoaderTask.mStopped && callbacks1 != null)
        {
            callbacks1.bindItems(model.mItems, 0, model.mItems.size());
        }
    }
}
