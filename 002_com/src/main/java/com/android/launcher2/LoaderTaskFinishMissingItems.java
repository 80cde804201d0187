/*
 * Runnable that ends the missing-items binding step. It passes the callbacks captured at
 * construction to the loader task's tryGetCallbacks and uses whatever comes back. It calls
 * finishBindingMissingItems only if the task is not stopped and that lookup returned non-null.
 */
package com.android.launcher2;

import android.util.Log;

import com.miui.mihome.MiHomeApplication;
import com.xiaomi.common.library.CommonConstants;

class LoaderTaskFinishMissingItems implements Runnable {
    final LoaderTask loaderTask;
    final Callbacks oldCallbacks;

    LoaderTaskFinishMissingItems(LoaderTask task, Callbacks oldCallbacks) {
        loaderTask = task;
        this.oldCallbacks = oldCallbacks;
    }
    
    @Override
    public void run() {
        if (CommonConstants.IS_DEBUG) Log.i("Launcher.Model", "before call finishBindingMissingItems() in loadAndBindMissingIcons");
        // The stop flag and the looked-up callbacks are both checked at run time, not when this
        // runnable was created.
        Callbacks callbacks = this.loaderTask.tryGetCallbacks(this.oldCallbacks);
        if ((!this.loaderTask.mStopped) && (callbacks != null)) {
            callbacks.finishBindingMissingItems();
            // Logs elapsed time since MiHomeApplication.startTime, the same wall-clock base as
            // currentTimeMillis.
            if (CommonConstants.IS_DEBUG) Log.i("Launcher-Start", "LoadTask finishBindingMissingItems at time is: " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }
    }
}
