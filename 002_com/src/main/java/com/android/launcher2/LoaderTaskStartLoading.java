/*
 * Runnable that calls startLoading on the callbacks it was built with. It skips the call when the
 * loader task is stopped, read at run time, or when the callbacks are null.
 */
package com.android.launcher2;

class LoaderTaskStartLoading implements Runnable {
    final LoaderTask loaderTask;
    final Callbacks callbacks;

    LoaderTaskStartLoading(LoaderTask task, Callbacks callbacks) {
        loaderTask = task;
        this.callbacks = callbacks;
    }
    
    @Override
    public void run() {
        if (!this.loaderTask.mStopped && this.callbacks != null) {
            this.callbacks.startLoading();
        }
    }
}
