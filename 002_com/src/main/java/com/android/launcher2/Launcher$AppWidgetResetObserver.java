/*
 * Content observer that forwards every change notification to the launcher's app widget reset
 * handling.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;

class Launcher$AppWidgetResetObserver extends ContentObserver
{
    final /* synthetic */ Launcher this$0;
    
    public Launcher$AppWidgetResetObserver(final Launcher this$0) {
        // new Handler() binds to the constructing thread's looper, so onChange runs on that
        // thread.
        super(new Handler());
        this.this$0 = this$0;
    }
    
    public void onChange(final boolean selfChange) {
        this.this$0.onAppWidgetReset();
    }
}
