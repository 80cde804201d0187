/*
 * Runnable that runs the loader task's loadAndBindMissingIcons, logging step 3 before it and step
 * 4 after it. Step 4 is logged only if that call returns without throwing.
 */
package com.android.launcher2;

import android.util.Log;

class LoaderTaskLoadMissingIcons implements Runnable {
    final LoaderTask loaderTask;

    LoaderTaskLoadMissingIcons(LoaderTask task) {
        loaderTask = task;
    }
    
    @Override
    public void run() {
        Log.i("Launcher.Model", "step 3: start loading missing icons");
        this.loaderTask.loadAndBindMissingIcons();
        Log.i("Launcher.Model", "step 4: after loading missing icons");
    }
}
