package com.android.launcher2;

class LauncherModel$LoaderTask$5
  implements Runnable
{
  final LauncherModel.LoaderTask task;
  final Callbacks callbacks;

  LauncherModel$LoaderTask$5(LauncherModel.LoaderTask paramLoaderTask, Callbacks paramCallbacks)
  {
    this.task = paramLoaderTask;
    this.callbacks = paramCallbacks;
  }

  @Override
  public void run() {
    // startLoading is skipped when the task was stopped or no callbacks were captured.
    if ((!this.task.mStopped) && (this.callbacks != null))
      this.callbacks.startLoading();
  }
}
