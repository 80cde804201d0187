/*
 * Content observer that, on each change, logs it, refreshes the workspace screens with false as
 * the argument, and rebinds the launcher's pending widget when that widget is an AppWidgetItem.
 */
package com.android.launcher2;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

class LauncherContentObserver extends ContentObserver
{
    final Launcher launcher;
    
    LauncherContentObserver(final Launcher launcher, final Handler handler) {
        super(handler);
        this.launcher = launcher;
    }
    
    public void onChange(final boolean b) {
        Log.i("Launcher", "onContentChange");
        this.launcher.workspace.refreshScreens(false);
        if (this.launcher.pendingWidget instanceof AppWidgetItem) {
            this.launcher.rebindWidget((AppWidgetItem)this.launcher.pendingWidget);
        }
    }
}
