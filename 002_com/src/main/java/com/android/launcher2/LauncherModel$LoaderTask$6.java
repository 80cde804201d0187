/*
 * Runnable that makes the loader task load and bind the missing icons, logging a line before and
 * after.
 */
package com.android.launcher2;

import android.util.Log;

class LoaderTask$6
  implements Runnable
{
  final LoaderTask task;

  LoaderTask$6(LoaderTask paramLoaderTask)
  {
    this.task = paramLoaderTask;
  }

  @Override
  public void run() {
    Log.i("Launcher.Model", "step 3: start loading missing icons");
    // If this throws, the second log line is skipped.
    this.task.loadAndBindMissingIcons();
    Log.i("Launcher.Model", "step 4: after loading missing icons");
  }
}
