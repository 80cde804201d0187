package com.miui.mihome;

class ModelReadyTask implements Runnable {
    final MiHomeMainActivity activity;

    ModelReadyTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Default resources must be updated before the launcher starts.
     */
    @Override
    public void run() {
        activity.updateDefaultResources();
        activity.startLauncher();
    }
}
