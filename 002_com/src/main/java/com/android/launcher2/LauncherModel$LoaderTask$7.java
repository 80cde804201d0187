/*
 * Runnable that tells the callbacks that loading has finished, then empties the model's item list,
 * unless the task has stopped or there are no callbacks.
 */
package com.android.launcher2;

import android.util.Log;

class LoaderTask$7
  implements Runnable
{
  final LoaderTask task;
  final Callbacks callbacks;

  LoaderTask$7(LoaderTask paramLoaderTask, Callbacks paramCallbacks)
  {
    this.task = paramLoaderTask;
    this.callbacks = paramCallbacks;
  }

  @Override
  public void run() {
    Log.i("Launcher.Model", "in finishLoading Runnable , mStopped = " + this.task.mStopped + ", callbacks = " + this.callbacks);

    if ((!this.task.mStopped) && (this.callbacks != null)) {
      this.callbacks.finishLoading();
      // The list is cleared only after finishLoading returns, and only on that same path.
      this.task.model.mItems.clear();
    }
  }
}
