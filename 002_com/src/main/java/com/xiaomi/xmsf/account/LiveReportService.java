package com.xiaomi.xmsf.account;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.xmsf.account.cloud.LiveReporter;

import java.util.HashMap;

/**
 * Sends the sign-in and activation live reports (LiveReporter) off the caller's thread: report()
 * queues the values, onHandleIntent sends them.
 */
public class LiveReportService extends IntentService {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_VALUES = "values";

    public LiveReportService() {
        super("LiveReportService");
    }

    /** A sign-in's outcome, with the reason and the error when it failed. */
    public static void report(Context context, boolean success, String reason, Exception e) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("success", String.valueOf(success));
        values.put("reason", reason);
        if (e != null) {
            values.put("exception", e.toString());
        }
        send(context, "login", values);
    }

    /** A SIM activation that failed: the operators, the SMS gateway used and the hashed device id. */
    public static void report(Context context, String simOperator, String networkOperator,
            String smsGateway, String reason, String hashedDeviceId) {
        HashMap<String, String> values = new HashMap<String, String>();
        values.put("simOperator", simOperator);
        values.put("networkOperator", networkOperator);
        values.put("smsGateway", smsGateway);
        values.put("reason", reason);
        values.put("deviceId", hashedDeviceId);
        send(context, "activate", values);
    }

    private static void send(Context context, String type, HashMap<String, String> values) {
        values.values().removeIf(v -> v == null);
        Intent intent = new Intent(context, LiveReportService.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_VALUES, values);
        context.startService(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onHandleIntent(Intent intent) {
        HashMap<String, String> values = (HashMap<String, String>) intent.getSerializableExtra(EXTRA_VALUES);
        if (values != null) {
            LiveReporter.sendLiveReport(this, intent.getStringExtra(EXTRA_TYPE), values);
        }
    }
}
