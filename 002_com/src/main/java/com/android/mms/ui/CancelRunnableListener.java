/*
 * Runs the Runnable given at construction when the dialog it listens to is cancelled. A null
 * Runnable makes the cancel do nothing.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class CancelRunnableListener
  implements DialogInterface.OnCancelListener
{
  final Runnable cancelAction;
  final MessageEditableActivityBase activity;

  CancelRunnableListener(MessageEditableActivityBase activity, Runnable runnable)
  {
    this.activity = activity;
    this.cancelAction = runnable;
  }

  @Override
  public void onCancel(DialogInterface dialogInterface)
  {
    if (this.cancelAction != null)
      this.cancelAction.run();
  }
}
