/*
 * Hides the import screen's divider and cancel button; INVISIBLE keeps their layout space, and
 * ShowProgressRunnable makes both visible again.
 */
package com.miui.transfer.ui;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final ImportVCardTask task;

    HideProgressRunnable(ImportVCardTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.importFragment.divider.setVisibility(View.INVISIBLE);
        task.importFragment.cancelButton.setVisibility(View.INVISIBLE);
    }
}
