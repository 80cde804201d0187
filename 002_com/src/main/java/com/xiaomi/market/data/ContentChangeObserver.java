/*
 * Forwards every content change to the owning status handler's scheduleRefresh; callbacks are
 * delivered through the Handler passed in, if one is given.
 */
package com.xiaomi.market.data;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {
    final DownloadStatusHandler mOwner;

    ContentChangeObserver(DownloadStatusHandler downloadStatusHandler, Handler handler) {
        super(handler);
        this.mOwner = downloadStatusHandler;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.mOwner.scheduleRefresh();
    }
}
