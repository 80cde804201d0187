/*
 * Uploads the collected diagnosis results and shows the outcome on the activity. A progress dialog
 * opens first. doInBackground copies mResults into a JSON object under the map's lock and sends it
 * as a single networkInfo string. onPostExecute closes the dialog, then either locks the button
 * with a success label or shows a failure toast, leaving the button enabled for another try.
 */
package com.xiaomi.market.testutils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.R;
import com.xiaomi.market.device.ApiUrls;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

class UploadInfoTask extends AsyncTask<Void, Void, Boolean> {
    final NetworkDiagnosticsActivity mActivity;

    UploadInfoTask(NetworkDiagnosticsActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mActivity.mProgressDialog = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.network_diagnostics_uploading_info));
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (mActivity.mProgressDialog != null) {
            mActivity.mProgressDialog.dismiss();
        }
        if (success) {
            mActivity.mStartButton.setEnabled(false);
            mActivity.mStartButton.setText(R.string.network_diagnostics_upload_info_success);
        } else {
            ToastUtils.showToast(R.string.network_diagnostics_upload_info_failed, Toast.LENGTH_LONG);
        }
        super.onPostExecute(success);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Connection conn = new Connection(ApiUrls.networkReportUrl);
        RequestParams rp = new RequestParams(conn);
        // The lock is held only while copying, not during the request, so UI-thread updates are
        // not blocked by the upload.
        synchronized (mActivity.mResults) {
            JSONObject networkInfo = new JSONObject();
            for(String key: mActivity.mResults.keySet()) {
                try {
                    networkInfo.put(key, mActivity.mResults.getAsString(key));
                } catch (JSONException ignored) {
                }
            }
            rp.put("networkInfo", networkInfo.toString());
        }
        if (conn.requestJson() == Connection.NetworkError.OK) {
            JSONObject result = conn.getResponse();
            if (result != null) {
                try {
                    // Only a success value of 0 counts. A missing field, a non-integer or any
                    // other value makes the task return false.
                    int success = result.getInt("success");
                    if (success == 0) {
                        return true;
                    }
                } catch (JSONException ignored) {
                }
            }
        }
        return false;
    }
}
