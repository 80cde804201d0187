package com.android.launcher2;

class BindStartTask implements Runnable {
    final LauncherModel loader;
    final Callbacks callbacks;

    BindStartTask(LauncherModel loader, Callbacks cbs) {
        this.loader = loader;
        callbacks = cbs;
    }

    @Override
    public void run() {
        Callbacks cbs = loader.getCallbacks(callbacks);
        if (cbs != null)
            cbs.onStartBinding();
    }

}
