/*
 * Sets the import bar's maximum to the fragment's total at run time, so later progress values are
 * measured against it.
 */
package com.miui.transfer.ui;

class ProgressMaxRunnable implements Runnable {

    final ImportProgressCallback listener;

    ProgressMaxRunnable(ImportProgressCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mProgressBar.setMax(listener.fragment.total);
    }
}
