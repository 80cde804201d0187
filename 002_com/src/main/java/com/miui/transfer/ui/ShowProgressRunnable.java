/*
 * Makes the import screen's divider and cancel button visible again, undoing HideProgressRunnable,
 * and reaches both through the task's importFragment.
 */
package com.miui.transfer.ui;

import android.view.View;

class ShowProgressRunnable implements Runnable {

    final ImportVCardTask task;

    ShowProgressRunnable(ImportVCardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.importFragment.divider.setVisibility(View.VISIBLE);
        task.importFragment.cancelButton.setVisibility(View.VISIBLE);
    }
}
