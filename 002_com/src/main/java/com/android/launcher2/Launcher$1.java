/*
 * Content observer that, on any change it is told of, reloads the workspace screens and then
 * re-adds the last added item if that item was an app widget provider info.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class Launcher$1 extends ContentObserver
{
    final /* synthetic */ Launcher this$0;
    
    /**
     * The handler given to super decides which thread onChange runs on.
     */
    Launcher$1(final Launcher this$0, final Handler handler) {
        super(handler);
        this.this$0 = this$0;
    }
    
    public void onChange(final boolean selfChange) {
        Log.i("Launcher", "onContentChange");
        this.this$0.mWorkspace.loadScreens(false);
        if (this.this$0.mLastAddInfo instanceof LauncherAppWidgetProviderInfo) {
            this.this$0.addAppWidget((LauncherAppWidgetProviderInfo)this.this$0.mLastAddInfo);
        }
    }
}
