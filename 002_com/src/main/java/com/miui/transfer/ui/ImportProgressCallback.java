/*
 * Receives import progress for DeviceImportFragment and posts UI work to its mHandler. The total
 * is stored before ProgressMaxRunnable is posted, so the runnable reads the new value. Per-contact
 * progress is recorded in lastProgress for cancelImport and is shown only while importing is true.
 */
package com.miui.transfer.ui;

import com.miui.transfer.connection.ImportProgressListener;

class ImportProgressCallback implements ImportProgressListener {

    final DeviceImportFragment fragment;

    ImportProgressCallback(DeviceImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTotalChanged(int total) {
        // Update progress indicator
        fragment.total = total;
        fragment.mHandler.post(new ProgressMaxRunnable(this));
    }

    @Override
    public void onContactProgress(String name, int progress) {
        if (fragment.importing) {
            fragment.lastProgress = progress;
            fragment.mHandler.post(new ImportProgressRunnable(this, progress, name));
        }
    }
}
