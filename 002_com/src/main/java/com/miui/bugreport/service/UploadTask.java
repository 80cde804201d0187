/*
 * Runs one upload pass for MiHomeFeedbackBackgroundService, reading and writing its fields
 * directly. onPreExecute runs on the thread that calls execute: it sets uploading and takes the
 * wake lock. doInBackground runs on a worker thread: it optionally uploads the log zip, then
 * drains the queue. onPostExecute runs on the main thread: it clears the flag, stops the service
 * if nothing is queued, and releases the lock.
 */
package com.miui.bugreport.service;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.common.library.CommonConstants;

class UploadTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The service's upload_log_command extra, which may be null; only "upload_logfiles" triggers
     * the log upload.
     */
    final String command;
    final MiHomeFeedbackBackgroundService service;

    UploadTask(MiHomeFeedbackBackgroundService serv, String cmd) {
        this.service = serv;
        this.command = cmd;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        synchronized (this.service.uploading) {
            this.service.uploading = Boolean.valueOf(true);
        }
        this.service.mWakeLock.acquire();

        if(CommonConstants.IS_DEBUG) {
            Log.i(MiHomeFeedbackBackgroundService.TAG, "start upload. acquire WakeLock is " + this.service.mWakeLock + ", time is " + System.currentTimeMillis());
        }
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        // The log URL is stored before the queue is drained, so every feedback sent in this pass
        // carries it.
        if ("upload_logfiles".equals(this.command)) {
            this.service.logFileUrl = this.service.uploadLogFile();
            Log.i("Logfile_url", "log file url back from server = " + this.service.logFileUrl);
        }
        this.service.uploadPendingFiles();
        return null;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        synchronized (this.service.uploading) {
            this.service.uploading = Boolean.valueOf(false);
        }
        synchronized (this.service.pendingFiles) {
            if (this.service.pendingFiles.isEmpty()) {
                this.service.stopSelf();
            }
        }
        // isHeld guards release, because releasing a wake lock that is not held throws.
        if (this.service.mWakeLock.isHeld()) {
            this.service.mWakeLock.release();

            if(CommonConstants.IS_DEBUG) {
                Log.i(MiHomeFeedbackBackgroundService.TAG, "finsh upload. release WakeLock is " + this.service.mWakeLock + ", time is " + System.currentTimeMillis());
            }
        }
        super.onPostExecute(result);
    }
}
