package com.miui.sync.calllog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.miui.cloudservice.util.CloudPreferences;

public class CalllogSyncService extends IntentService {
    public CalllogSyncService() {
        super("CalllogSyncService");
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false without starting the service when CloudPreferences says to skip the import.
     * Otherwise it queues an import for the worker thread.
     */
    public static boolean startImport(Context context) {
        if (CloudPreferences.shouldSkipCalllogImport(context)) {
            return false;
        }

        Intent intent = new Intent(context, CalllogSyncService.class);
        intent.setAction("selterix.action.CALLLOG_SYNC_IMPORT");
        context.startService(intent);
        return true;
    }

    /**
     * Always returns true. The INIT action only calls CalllogSyncHelper.getInstance.
     */
    public static boolean startInit(Context context) {
        Intent intent = new Intent(context, CalllogSyncService.class);
        intent.setAction("selterix.action.CALLLOG_SYNC_INIT");
        context.startService(intent);
        return true;
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time. Null intents and unknown
     * actions are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String callAction = intent.getAction();
        if ("selterix.action.CALLLOG_SYNC_IMPORT".equals(callAction)) {
            CalllogSyncHelper.getInstance(this).triggerSync();
        } else if ("selterix.action.CALLLOG_SYNC_INIT".equals(callAction)) {
            // The returned instance is unused; only the getInstance call matters.
            CalllogSyncHelper.getInstance(this);
        }
    }
}
