/*
 * Every message, whatever its code, makes the tracker run queryDownloadBytes on the thread of the
 * Looper passed to the constructor.
 */
package com.miui.home.resourcebrowser.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DownloadProgressHandler extends Handler {
        final DownloadProgressTracker tracker;
        DownloadProgressHandler(DownloadProgressTracker tracker, Looper looper) {
            super(looper);
            this.tracker = tracker;
        }
        @Override
        public void handleMessage(Message msg) {
            tracker.queryDownloadBytes();
        }
    }
