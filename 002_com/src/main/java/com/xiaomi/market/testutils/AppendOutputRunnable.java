/*
 * Appends one text plus the activity's line separator to the output view on the UI thread,
 * skipping it when the view is unset.
 */
package com.xiaomi.market.testutils;

class AppendOutputRunnable implements Runnable {
    final NetworkDiagnosticsActivity mActivity;
    final String text;

    AppendOutputRunnable(NetworkDiagnosticsActivity activity, String text) {
        this.mActivity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        if (mActivity.mOutputText != null) {
            mActivity.mOutputText.append(text + mActivity.mLineSeparator);
        }
    }
}
