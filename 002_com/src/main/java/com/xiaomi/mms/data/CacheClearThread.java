package com.xiaomi.mms.data;

import android.content.Context;

final class CacheClearThread extends Thread {
    final Context context;

    CacheClearThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Saves only when new ids came since the last save. Resetting both flags afterwards lets a
        // later save be scheduled.
        if (MxIdCache.hasNewIds) {
            MxIdCache.saveCacheFile(context);
            MxIdCache.hasNewIds = false;
            MxIdCache.stopping = false;
        }
    }
}
