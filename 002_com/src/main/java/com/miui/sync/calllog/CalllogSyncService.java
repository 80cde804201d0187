package com.miui.sync.calllog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.miui.cloudservice.util.CloudServicePreferences;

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

    /** Whether the copy of the system call log runs now. */
    public static boolean isImporting(Context context) {
        return CallLogSyncHelper.getInstance(context).syncRunning.get();
    }

    /**
     * Returns false without starting the service when CloudServicePreferences says the call log was imported.
     * Otherwise it queues an import for the worker thread.
     */
    public static boolean startImport(Context context) {
        if (CloudServicePreferences.isCallLogImported(context)) {
            return false;
        }

        Intent intent = new Intent(context, CalllogSyncService.class);
        intent.setAction("selterix.action.CALLLOG_SYNC_IMPORT");
        context.startService(intent);
        return true;
    }

    /**
     * Always returns true. The INIT action only calls CallLogSyncHelper.getInstance.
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
            CallLogSyncHelper.getInstance(this).startSyncIfNeeded();
        } else if ("selterix.action.CALLLOG_SYNC_INIT".equals(callAction)) {
            // The returned instance is unused; only the getInstance call matters.
            CallLogSyncHelper.getInstance(this);
        }
    }
}
