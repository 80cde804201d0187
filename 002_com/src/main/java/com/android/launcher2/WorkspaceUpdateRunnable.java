package com.android.launcher2;

class WorkspaceUpdateRunnable implements Runnable {
    final Launcher launcher;

    WorkspaceUpdateRunnable(final Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // Writes the launcher's deferred item updates whenever this is run.
        LauncherModel.flashDelayedUpdateItemFlags(this.launcher);
    }
}
