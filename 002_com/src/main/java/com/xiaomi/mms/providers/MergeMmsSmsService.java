/*
 * Background service that tallies change notifications delivered by intent and hands merge or
 * import work to a handler on its own low-priority thread. Local changes raise pendingChangeCount
 * and mi changes lower it. A merge message is posted only while mergeEnabled holds and the count
 * is positive, and posting it resets the count. requestImmediateMerge lets other code force that
 * check.
 */
package com.xiaomi.mms.providers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import com.android.mms.MmsApp;

public class MergeMmsSmsService extends Service {
    /**
     * Read by startMergeNow; volatile so a write from another thread is seen there.
     */
    volatile boolean mergeEnabled = true;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Net count of local changes not yet offset by mi changes or cleared by a merge; only
     * onStartCommand and startMergeNow touch it, both on the main thread.
     */
    private int pendingChangeCount = 0;
    long lastChangeTime = 0;

    @Override
    public void onCreate() {
        Log.v("MmsSmsMergeService", "create the MergeMmsSmsService");
        // The handler must be built from this looper after start(), so merge work runs off the
        // main thread.
        mHandlerThread = new HandlerThread("MmsSmsMergeService", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new MergeMmsSmsHandler(this, mHandlerThread.getLooper());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent when it restarts the service; nothing is counted then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        if (intent.hasExtra("is_mi_db_change")) {
            if (intent.getBooleanExtra("is_mi_db_change", false)) {
                // Clamped at zero so extra mi changes cannot bank credit against later local ones,
                // e.g. 0 goes to -1 and back to 0.
                if (--pendingChangeCount < 0) {
                    pendingChangeCount = 0;
                }
                Log.v("MmsSmsMergeService", "mi DB on change : " + pendingChangeCount);
            } else {
                ++pendingChangeCount;
                Log.v("MmsSmsMergeService", "local DB on change : " + pendingChangeCount);
                // Example: the fourth local change makes the count 4, so a merge is tried if more
                // than 120000 ms have passed since lastChangeTime.
                if (pendingChangeCount > 3 && System.currentTimeMillis() - lastChangeTime > 2 * 60 * 1000L) {
                    Log.v("MmsSmsMergeService", "enough time to start merge");
                    startMergeNow();
                }
            }
        } else {
            if (intent.getBooleanExtra("start_immediately", false)) {
                startMergeNow();
            } else if (intent.getBooleanExtra("import_all", false)) {
                // message 1: import everything
                mHandler.sendEmptyMessage(1);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startMergeNow() {
        // A forced request with a count of 0 posts nothing.
        if (mergeEnabled && pendingChangeCount > 0) {
            Log.v("MmsSmsMergeService", "start merge immediately");
            // Reset before posting, so changes arriving after this point start a fresh count.
            pendingChangeCount = 0;
            // message 0: merge
            mHandler.removeMessages(0);
            // The removal just above keeps repeated requests from queuing more than one merge
            // message.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops any merge or import messages still queued.
        mHandlerThread.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only asks for the merge; it still runs only if changes are pending and merging is enabled.
     */
    public static void requestImmediateMerge() {
        Context app = MmsApp.getApplication();
        Intent intent = new Intent(app, MergeMmsSmsService.class);
        intent.putExtra("start_immediately", true);
        app.startService(intent);
    }
}
