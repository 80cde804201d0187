/*
 * Runs the diagnosis on a background thread and drives the start button around it. onPreExecute
 * disables the button, hides the hint and clears the output. doInBackground calls the activity's
 * probes in a fixed order and prints a heading before each one. onPostExecute then turns the
 * button into the upload action.
 */
package com.xiaomi.market.testutils;

import android.os.AsyncTask;
import android.view.View;

import com.xiaomi.market.R;

class DiagnoseTask extends AsyncTask<Void, Void, Void> {
    final NetworkDiagnosticsActivity mActivity;

    DiagnoseTask(NetworkDiagnosticsActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mActivity.mStartButton.setEnabled(false);
        mActivity.mStartButton.setText(R.string.network_diagnostics_start_diagnose_running);
        mActivity.mHintView.setVisibility(View.GONE);
        mActivity.mOutputText.setVisibility(View.VISIBLE);
        mActivity.mOutputText.setText("");
    }

    @Override
    protected void onPostExecute(Void e) {
        super.onPostExecute(e);
        // mDiagnosed is only set at the end of doInBackground, so the button switches to upload
        // only after every step has run.
        if (mActivity.mDiagnosed) {
            mActivity.mStartButton.setText(R.string.network_diagnostics_upload_info);
            mActivity.mStartButton.setEnabled(true);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        mActivity.appendOutput("Diagnosing..." + mActivity.mLineSeparator);
        mActivity.appendOutput("Getting local IP address...");
        mActivity.appendOutput(mActivity.getLocalIp());

        mActivity.appendOutput("Getting DNS info...");
        mActivity.appendOutput(mActivity.getDnsInfo());

        mActivity.appendOutput("Getting gateway info...");
        mActivity.appendOutput(mActivity.getGatewayInfo());

        mActivity.appendOutput("Getting CDN info...");
        // pingCdn streams its own lines to the output, so its return value is not appended here.
        mActivity.pingCdn();

        mActivity.appendOutput("Measuring app download speed...");
        mActivity.appendOutput(mActivity.measureDownloadSpeed());

        mActivity.recordWifiInfo();

        mActivity.mDiagnosed = true;
        return null;
    }
}
