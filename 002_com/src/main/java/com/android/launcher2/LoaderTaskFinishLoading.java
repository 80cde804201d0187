/*
 * Runnable that logs the loader task's stop flag and its callbacks, then, unless the task is
 * stopped or no callbacks were given, tells the callbacks loading finished and clears the model's
 * item list.
 */
package com.android.launcher2;

import android.util.Log;

class LoaderTaskFinishLoading implements Runnable {
    final LoaderTask loaderTask;
    final Callbacks callbacks;

    LoaderTaskFinishLoading(LoaderTask task, Callbacks callbacks) {
        loaderTask = task;
        this.callbacks = callbacks;
    }
    
    @Override
    public void run() {
        Log.i("Launcher.Model", "in finishLoading Runnable , mStopped = " + this.loaderTask.mStopped + ", callbacks = " + this.callbacks);
        if (!this.loaderTask.mStopped && this.callbacks != null) {
            this.callbacks.finishLoading();
            // Runs only after finishLoading returns, so the items are cleared only once the
            // callbacks were told.
            loaderTask.model.mItems.clear();
        }
    }
}
