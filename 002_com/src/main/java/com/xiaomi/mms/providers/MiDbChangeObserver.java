/*
 * On any change notification, starts MergeMmsSmsService through the application context with
 * is_mi_db_change set to true. The selfChange value goes only to the superclass. The Handler given
 * to the constructor decides which thread onChange runs on.
 */
package com.xiaomi.mms.providers;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.android.mms.MmsApp;

public final class MiDbChangeObserver extends ContentObserver {
    public MiDbChangeObserver(final Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        final Context applicationContext = MmsApp.getApplication();
        final Intent intent = new Intent(applicationContext, MergeMmsSmsService.class);
        intent.putExtra("is_mi_db_change", true);
        applicationContext.startService(intent);
    }
}
