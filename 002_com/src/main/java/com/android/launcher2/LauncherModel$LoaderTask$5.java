/*
 * Runnable that tells the callbacks to start loading, unless the loader task has stopped.
 */
package com.android.launcher2;

class LoaderTask$5
  implements Runnable
{
  final LoaderTask task;
  final Callbacks callbacks;

  LoaderTask$5(LoaderTask paramLoaderTask, Callbacks paramCallbacks)
  {
    this.task = paramLoaderTask;
    this.callbacks = paramCallbacks;
  }

  @Override
  public void run() {
    // Nothing runs when the callbacks are null, so a task without a listener stays silent.
    if ((!this.task.mStopped) && (this.callbacks != null))
      this.callbacks.startLoading();
  }
}
