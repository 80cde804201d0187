/*
 * On any change notification, starts MergeMmsSmsService with is_mi_db_change set to false, the
 * only difference from MiDbChangeObserver, which passes true.
 */
package com.xiaomi.mms.providers;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;

import com.android.mms.MmsApp;

public final class NonMiDbChangeObserver extends ContentObserver {
    public NonMiDbChangeObserver(final Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(final boolean selfChange) {
        super.onChange(selfChange);
        final Context applicationContext = MmsApp.getApplication();
        final Intent intent = new Intent(applicationContext, MergeMmsSmsService.class);
        intent.putExtra("is_mi_db_change", false);
        applicationContext.startService(intent);
    }
}
