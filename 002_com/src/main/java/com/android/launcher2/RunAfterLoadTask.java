/*
 * Waits until the launcher callbacks report that loading has finished, then posts the given
 * runnable to the UI thread. With no live callbacks it only logs a warning, and the runnable is
 * dropped.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

import com.xiaomi.common.library.thread.UiThread;

class RunAfterLoadTask implements Runnable
{
    final LauncherModel2 model;
    final Runnable runnable;

    RunAfterLoadTask(final LauncherModel2 _model, final Runnable _runnable)
    {
        super();
        model = _model;
        runnable = _runnable;
    }

    @Override
    public void run()
    {
        final Callbacks cb = ((model.callbacks != null) ? model.callbacks.get() : null);
        if (cb == null) {
            Log.w("Launcher.Model", "Nobody to tell about the new app.  Launcher is probably loading.");
        }
        else {
            // Polls every two seconds, keeping the thread that runs this task blocked until
            // loading finishes.
            while (!cb.isLoadFinished()) {
                Log.i("Launcher.Model", "runAfterLauncherLoadFinished, isLoadFinished = false");
                SystemClock.sleep(2000L);
            }
            UiThread.post(runnable);
        }
    }
}
