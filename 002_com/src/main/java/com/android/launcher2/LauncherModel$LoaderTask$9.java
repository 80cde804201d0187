/*
 * Runnable that logs how long the workspace load took, measured on the uptime clock.
 */
package com.android.launcher2;

import android.os.SystemClock;
import android.util.Log;

class LoaderTask$9
  implements Runnable
{
  final LoaderTask task;
  /**
   * This should come from SystemClock.uptimeMillis; for example, a start of 1000 and a run at 1250
   * log 250ms.
   */
  final long startTime;

  LoaderTask$9(LoaderTask paramLoaderTask, long paramLong)
  {
    this.task = paramLoaderTask;
    this.startTime = paramLong;
  }

  @Override
  public void run() {
    Log.i("Launcher.Model", "load workspace in " + (SystemClock.uptimeMillis() - this.startTime) + "ms");
  }
}
