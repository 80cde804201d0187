package com.xiaomi.mms.data;

import android.content.Context;

final class CacheClearThread extends Thread {
    final Context context;

    CacheClearThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Clears only if a request is still pending. Resetting both flags afterwards lets a later
        // clear be scheduled.
        if (MxIdCache.pendingClear) {
            MxIdCache.clearCache(context);
            MxIdCache.pendingClear = false;
            MxIdCache.clearScheduled = false;
        }
    }
}
