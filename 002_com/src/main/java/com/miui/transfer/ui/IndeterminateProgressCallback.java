/*
 * Posts IndeterminateProgressRunnable to the fragment's handler when an indeterminate bar is asked
 * for, but only while the fragment's importing flag is true.
 */
package com.miui.transfer.ui;

import com.miui.transfer.connection.ImportStatusListener;

class IndeterminateProgressCallback implements ImportStatusListener {

    final DeviceImportFragment fragment;

    IndeterminateProgressCallback(DeviceImportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showIndeterminateProgress() {
        // Show indeterminate progress
        if (fragment.importing) {
            fragment.mHandler.post(new IndeterminateProgressRunnable(this));
        }
    }
}
