/*
 * Runs MMS and SMS merge work on the looper given to the constructor. While a merge runs, the
 * app's SMS observer is unregistered and the service's mergeEnabled flag is false.
 */
package com.xiaomi.mms.providers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.mms.MmsApp;
import com.xiaomi.mms.utils.MmsLocalSyncer;
import com.xiaomi.mms.utils.SmsLocalSyncer;

class MergeMmsSmsHandler extends Handler {
    final MergeMmsSmsService service;

    MergeMmsSmsHandler(MergeMmsSmsService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        Log.v("MmsSmsMergeService", "start merging");
        MmsApp.getInstance(MmsApp.getApplication()).unregisterSmsObserver(MmsApp.getApplication());
        service.mergeEnabled = false;
        // A what of 0 runs the missed and missing sync with the service as the context. A what of
        // 1 runs local sync and SMS migration with the application context and false. Any other
        // value only toggles the observer and the flag.
        switch (message.what) {
            case 0:
                MmsLocalSyncer.syncMissedMessages(service, service.getContentResolver());
                SmsLocalSyncer.syncMissingMessages(service, service.getContentResolver());
                break;
            case 1:
                MmsLocalSyncer.syncLocalMessages(service.getApplicationContext(), service.getContentResolver(), false);
                SmsLocalSyncer.migrateSmsToProvider(service.getApplicationContext(), service.getContentResolver(), false);
                break;
            default:
                break;
        }
        service.mergeEnabled = true;
        // lastChangeTime records when the merge finished, and is set after mergeEnabled is
        // restored.
        service.lastChangeTime = System.currentTimeMillis();
        MmsApp.getInstance(MmsApp.getApplication()).registerSmsObserver(MmsApp.getApplication());
        Log.v("MmsSmsMergeService", "merge completed");
    }
}
