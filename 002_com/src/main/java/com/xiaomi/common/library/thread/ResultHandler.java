package com.xiaomi.common.library.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands finished tasks their results on the UI thread (message 1: a TaskResult). */
class ResultHandler extends Handler {
    ResultHandler() {
        super(Looper.getMainLooper());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            TaskResult result = (TaskResult) msg.obj;
            result.mTask.finish(result.mData);
        }
    }
}
