/*
 * Posted runnable that ends the binding of missing items. It first checks, through
 * tryGetCallbacks, that the callbacks captured at construction are still current. It calls
 * finishBindingMissingItems only when the loader is not stopped and callbacks are still available,
 * so a stale or cancelled load binds nothing.
 */
package com.android.launcher2;

import android.util.Log;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

class LoaderTask$4 implements Runnable {
    final LoaderTask task;
    final Callbacks val$oldCallbacks;

    LoaderTask$4(LoaderTask launcherModel$LoaderTask, Callbacks launcherModel$Callbacks) {
        this.task = launcherModel$LoaderTask;
        this.val$oldCallbacks = launcherModel$Callbacks;
    }

    @Override
    public void run() {
        if (CommonConstants.IS_DEBUG) {
            Log.i("Launcher.Model", "before call finishBindingMissingItems() in loadAndBindMissingIcons");
        }
        Callbacks callbacks = this.task.tryGetCallbacks(this.val$oldCallbacks);
        if (!this.task.mStopped && callbacks != null) {
            callbacks.finishBindingMissingItems();
            if (CommonConstants.IS_DEBUG) {
                Log.i("Launcher-Start", "LoadTask finishBindingMissingItems at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
            }
        }
    }
}
