/*
 * Draws one progress update on the import screen: it switches the bar to determinate, sets its
 * position, and shows the contact name and a count. progress and name are fixed when the runnable
 * is posted, while total is read when it runs.
 */
package com.miui.transfer.ui;

import android.view.View;

import com.miui.selterix.R;

class ImportProgressRunnable implements Runnable {

    final ImportProgressCallback listener;
    final int progress;
    final String name;

    ImportProgressRunnable(ImportProgressCallback listener, int progress, String name) {
        this.listener = listener;
        this.progress = progress;
        this.name = name;
    }

    @Override
    public void run() {
        listener.fragment.mProgressBar.setVisibility(View.VISIBLE);
        listener.fragment.mProgressBar.setIndeterminate(false);
        listener.fragment.mProgressBar.setProgress(progress);
        listener.fragment.progressMessage1.setText(listener.fragment.getString(R.string.device_import_message));
        listener.fragment.progressMessage2.setText(name);
        // Example: progress 3 with total 10 shows "3/10".
        listener.fragment.progressCount.setText(String.format("%s/%s", progress, listener.fragment.total));
    }
}
