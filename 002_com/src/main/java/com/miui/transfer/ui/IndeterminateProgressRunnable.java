/*
 * Shows the import bar in indeterminate mode with the progress message; ImportProgressRunnable
 * switches it back to determinate on the next contact update.
 */
package com.miui.transfer.ui;

import android.view.View;

import com.miui.selterix.R;

class IndeterminateProgressRunnable implements Runnable {

    final IndeterminateProgressCallback listener;

    IndeterminateProgressRunnable(IndeterminateProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mProgressBar.setVisibility(View.VISIBLE);
        listener.fragment.mProgressBar.setIndeterminate(true);
        listener.fragment.progressMessage2.setText(R.string.device_import_progress_message);
    }
}
