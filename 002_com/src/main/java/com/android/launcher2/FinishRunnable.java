/*
 * Stops the given model's loader each time it runs.
 */
package com.android.launcher2;

class FinishRunnable implements Runnable {
    final LauncherModel2 model;

    FinishRunnable(LauncherModel2 model) {
        this.model = model;
    }

    @Override
    public void run() {
        this.model.stopLoader();
    }
}
