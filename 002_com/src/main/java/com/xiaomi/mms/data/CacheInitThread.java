/*
 * Runs MxIdCache.loadCacheFile on its own thread, then sets MxIdCache.loadState to 2, so the state
 * changes only after that call returns.
 */
package com.xiaomi.mms.data;

import android.content.Context;

final class CacheInitThread extends Thread {
    final Context context;

    CacheInitThread(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        MxIdCache.loadCacheFile(context);
        MxIdCache.loadState = 2;
    }
}
