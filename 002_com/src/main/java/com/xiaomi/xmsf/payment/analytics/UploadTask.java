package com.xiaomi.xmsf.payment.analytics;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.xmsf.payment.data.Coder;
import com.xiaomi.xmsf.payment.data.Connection;
import com.xiaomi.xmsf.payment.data.RequestParams;
import com.xiaomi.xmsf.payment.data.PaymentUtils;

import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background job started by AnalyticsService that sends every expired log file, one request per
 * file, with parameters "t" and "value". The value is the Base64 of readAll's merged JSON. A file
 * is deleted when it cannot be read or encoded, or when the server replies with status "ok";
 * otherwise it waits for a later run.
 */
class UploadTask extends AsyncTask<Void, Void, Void> {
    final AnalyticsService service;

    UploadTask(AnalyticsService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The class lock keeps two tasks, started by separate start commands, from sending the
        // same files at once.
        synchronized (UploadTask.class) {
            // The time is stored before sending, so a run whose requests fail still counts toward
            // the daily limit.
            PaymentUtils.setLongPreference(service.getApplicationContext(), "perf_last_upload", System.currentTimeMillis());
            List<LogFile> expiredLogs = LogStore.getInstance(service.getApplicationContext()).getExpiredLogs();
            for (LogFile logFile : expiredLogs) {
                JSONObject json = logFile.readAll();
                String value = null;
                if (json != null) {
                    try {
                        value = Coder.encodeBase64(json.toString());
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.isEmpty(value)) {
                    // A file that is unreadable or yields no value is deleted rather than retried.
                    logFile.delete();
                } else {
                    Connection connection = new Connection("https://tracking.example/tracks");
                    connection.setGzip(true);
                    connection.setAutoParams(false);
                    RequestParams requestParams = new RequestParams(Objects.requireNonNull(connection));
                    requestParams.addParam("t", "miui_payment");
                    requestParams.addParam("value", value);
                    // A network error leaves the file in place. A reply without "status" throws
                    // JSONException, which is ignored, so that file is also kept.
                    if (Connection.NetworkError.OK == connection.requestJson()) {
                        json = connection.getJson();
                        try {
                            if (json.getString("status").equals("ok")) {
                                logFile.delete();
                            }
                        } catch (JSONException e2) {
                        }
                    }
                }
            }
            return null;
        }
    }
}
