/*
 * Wraps a Runnable together with a RunnableQueue; run only forwards to the wrapped runnable.
 */
package com.android.launcher2;

class RunnableDelegate implements Runnable {
  final RunnableQueue queue;
  Runnable runnable;

  RunnableDelegate(RunnableQueue queue, Runnable runnable) {
    this.queue = queue;
    this.runnable = runnable;
  }

  @Override
  public void run()
  {
      runnable.run();
  }
}
