/*
 * Runs merge jobs for MergeMmsSmsService on the looper thread it is given. Message 0 merges SMS
 * and then syncs missing MMS through the local syncers, and message 1 merges private messages.
 * Around each job, the SMS observer is unregistered and the service's isIdle flag is cleared.
 * Afterwards isIdle is set again, and the observer is re-registered unless canReceiveSmsFirst is
 * set.
 */
package com.xiaomi.mms.providers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.mms.MmsApp;
import com.xiaomi.common.library.CommonConstants;
import com.xiaomi.mms.utils.LocalSyncer;
import com.xiaomi.mms.utils.MmsLocalSyncer;

class MergeHandler extends Handler {
    final MergeMmsSmsService service;

    MergeHandler(MergeMmsSmsService mergeMmsSmsService, Looper looper) {
        super(looper);
        this.service = mergeMmsSmsService;
    }

    @Override
    public void handleMessage(Message msg) {
        if (CommonConstants.IS_DEBUG) {
            Log.v("MmsSmsMergeService.XXLL", "MergeMmsSmsService   handleMessage..." + msg.what + "     mIsIdle=" + this.service.isIdle);
        }
        // The observer stays off for the whole job and comes back only after it ends.
        MmsApp.getInstance(MmsApp.getApplication()).unregisterSmsObserver(MmsApp.getApplication());
        this.service.isIdle = false;
        // Any other what value runs no job, but it still toggles isIdle and may re-register the
        // observer.
        switch (msg.what) {
            case 0:
                LocalSyncer.mergeSms(this.service, this.service.getContentResolver());
                MmsLocalSyncer.syncMissingMessages(this.service, this.service.getContentResolver());
                break;
            case 1:
                this.service.mergePrivateMessages();
                break;
        }
        this.service.isIdle = true;
        if (!MergeMmsSmsService.canReceiveSmsFirst) {
            MmsApp.getInstance(MmsApp.getApplication()).registerSmsObserver(MmsApp.getApplication());
        }
        if (CommonConstants.IS_DEBUG) {
            Log.v("MmsSmsMergeService.XXLL", "merge completed");
        }
    }
}
