package com.miui.mihome;

import android.app.Activity;
import android.os.Handler;

/**
 * The worker that MiHomeApplication.startWorkerThread starts when the messaging tab resumes. The
 * first commit keeps only its constructor call: no caller, comment or neighbour file says what it
 * does on the worker thread, so it holds the activity and the UI-thread handler and does nothing
 * more.
 */
class BackgroundTask implements Runnable {
    final Activity mActivity;
    final Handler mHandler;

    BackgroundTask(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    @Override
    public void run() {
    }
}
