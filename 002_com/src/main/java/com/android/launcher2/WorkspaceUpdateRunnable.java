package com.android.launcher2;

class WorkspaceUpdateRunnable implements Runnable {
    final Launcher launcher;

    WorkspaceUpdateRunnable(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Applies the launcher's deferred workspace updates whenever this is run.
        this.launcher.pendingUpdater.applyPendingUpdates();
    }
}
