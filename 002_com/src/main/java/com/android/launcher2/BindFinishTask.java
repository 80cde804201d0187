package com.android.launcher2;

class BindFinishTask implements Runnable {
    final LauncherModel loader;
    final Callbacks callbacks;

    BindFinishTask(LauncherModel loader, Callbacks cbs) {
        this.loader = loader;
        callbacks = cbs;
    }

    @Override
    public void run() {
        Callbacks cbs = loader.getCallbacks(callbacks);
        if (cbs != null)
            cbs.onFinishBinding();
    }
}
