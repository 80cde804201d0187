/*
 * Watches a content source and, on every change, reapplies text scaling to the holder's activity
 * context, passing 0.0F as the scale argument.
 */
package com.android.mms.ui;

import android.database.ContentObserver;
import android.os.Handler;

class ContentChangeObserver extends ContentObserver {
    final ScaledTextContext holder;

    ContentChangeObserver(ScaledTextContext holder, Handler handler) {
        super(handler);
        this.holder = holder;
    }

    @Override
    public void onChange(boolean selfChange) {
        MessageUtils.applyTextScale(holder.activityContext, 0.0F);
    }
}
