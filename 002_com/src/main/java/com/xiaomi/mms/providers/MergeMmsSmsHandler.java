package com.xiaomi.mms.providers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.mms.MmsApplication;
import com.xiaomi.mms.utils.MmsMergeHelper;
import com.xiaomi.mms.utils.SmsMergeHelper;

class MergeMmsSmsHandler extends Handler {
    final MergeMmsSmsService service;

    MergeMmsSmsHandler(MergeMmsSmsService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    /**
     * Other values of what run no merge but still toggle mergeEnabled, update lastChangeTime and
     * fire both callbacks.
     */
    @Override
    public void handleMessage(Message message) {
        Log.v("MmsSmsMergeService", "start merging");
        MmsApplication.get(MmsApplication.getApplication()).onMergeStarted(MmsApplication.getApplication());
        // Stays false while merging. With no try/finally, an exception in a merge leaves it false
        // and skips onMergeFinished.
        service.mergeEnabled = false;
        switch (message.what) {
            case 0:
                MmsMergeHelper.merge(service, service.getContentResolver());
                SmsMergeHelper.mergeAll(service, service.getContentResolver());
                break;
            case 1:
                // Unlike case 0, this passes the application context and false to both helpers.
                MmsMergeHelper.merge(service.getApplicationContext(), service.getContentResolver(), false);
                SmsMergeHelper.merge(service.getApplicationContext(), service.getContentResolver(), false);
                break;
            default:
                break;
        }
        service.mergeEnabled = true;
        service.lastChangeTime = System.currentTimeMillis();
        MmsApplication.get(MmsApplication.getApplication()).onMergeFinished(MmsApplication.getApplication());
        Log.v("MmsSmsMergeService", "merge completed");
    }
}
