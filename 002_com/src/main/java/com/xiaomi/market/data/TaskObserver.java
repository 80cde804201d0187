/*
 * Calls scheduleRefresh on the DownloadObserverHandler for every change notification, whatever
 * selfChange is; the callbacks run on the Handler passed in.
 */
package com.xiaomi.market.data;

import android.database.ContentObserver;
import android.os.Handler;

class TaskObserver extends ContentObserver {
    final DownloadObserverHandler owner;

    TaskObserver(DownloadObserverHandler downloadObserverHandler, Handler handler) {
        super(handler);
        this.owner = downloadObserverHandler;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.owner.scheduleRefresh();
    }
}
