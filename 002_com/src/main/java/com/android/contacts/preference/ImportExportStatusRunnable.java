/*
 * Holds a progress status and forwards it to the activity's showExportProgress when run, so
 * updates can be posted for later.
 */
package com.android.contacts.preference;

class ImportExportStatusRunnable implements Runnable {
    final ImportAndExportActivity activity;
    final int status;

    ImportExportStatusRunnable(ImportAndExportActivity importAndExportActivity, int i) {
        this.activity = importAndExportActivity;
        this.status = i;
    }

    @Override
    public void run() {
        this.activity.showExportProgress(this.status);
    }
}
