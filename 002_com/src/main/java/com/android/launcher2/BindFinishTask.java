/*
 * Runnable that asks the loader for its current callbacks and, if any come back, tells them the
 * saved items have finished binding.
 */
package com.android.launcher2;

class BindFinishTask implements Runnable {
    final LoaderTask loader;
    final Callbacks callbacks;

    BindFinishTask(LoaderTask loader, Callbacks cbs) {
        this.loader = loader;
        callbacks = cbs;
    }

    @Override
    public void run() {
        Callbacks cbs = loader.tryGetCallbacks(callbacks);
        if (cbs != null)
            cbs.finishBindingSavedItems();
    }
}
