/*
 * Runnable that tells the loader's current callbacks to begin binding, and does nothing when
 * tryGetCallbacks returns null for the stored ones.
 */
package com.android.launcher2;

class BindStartTask implements Runnable {
    final LoaderTask loader;
    final Callbacks callbacks;

    BindStartTask(LoaderTask loader, Callbacks cbs) {
        this.loader = loader;
        callbacks = cbs;
    }

    @Override
    public void run() {
        Callbacks cbs = loader.tryGetCallbacks(callbacks);
        if (cbs != null)
            cbs.startBinding();
    }

}
