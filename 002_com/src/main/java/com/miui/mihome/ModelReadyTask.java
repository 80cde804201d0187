package com.miui.mihome;

class ModelReadyTask implements Runnable {
    final MiHomeMainActivity activity;

    ModelReadyTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * The stored data is upgraded before the launcher starts.
     */
    @Override
    public void run() {
        activity.applyUpgrades();
        activity.finishLaunch();
    }
}
