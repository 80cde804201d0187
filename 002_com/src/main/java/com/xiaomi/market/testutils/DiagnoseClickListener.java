/*
 * Start-button handler: it runs a DiagnoseTask until a diagnosis has set mDiagnosed, and an
 * UploadInfoTask on every click after that.
 */
package com.xiaomi.market.testutils;

import android.view.View;

class DiagnoseClickListener implements View.OnClickListener {
    final NetworkDiagnosticsActivity mActivity;

    DiagnoseClickListener(NetworkDiagnosticsActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!mActivity.mDiagnosed) {
            new DiagnoseTask(mActivity).execute();
        } else {
            new UploadInfoTask(mActivity).execute();
        }
    }
}
