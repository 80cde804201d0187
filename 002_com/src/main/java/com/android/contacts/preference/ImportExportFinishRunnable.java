/*
 * Deferred UI task posted when an export ends. It dismisses the activity's progress dialog if one
 * exists, then reports the result count against the total through showExportResult.
 */
package com.android.contacts.preference;

class ImportExportFinishRunnable implements Runnable {
    final ImportAndExportActivity activity;
    final int result;
    final int total;

    ImportExportFinishRunnable(ImportAndExportActivity importAndExportActivity, int i, int i2) {
        this.activity = importAndExportActivity;
        this.result = i;
        this.total = i2;
    }

    @Override
    public void run() {
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.showExportResult(this.result, this.total);
    }
}
