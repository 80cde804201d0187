package com.android.mms.ui;

import android.content.DialogInterface;

class CancelRunnableListener
  implements DialogInterface.OnCancelListener
{
  final Runnable cancelAction;
  final MessageEditableActivityBase dialog;

  CancelRunnableListener(MessageEditableActivityBase paramMessageEditableActivityBase, Runnable paramRunnable)
  {
    this.dialog = paramMessageEditableActivityBase;
    this.cancelAction = paramRunnable;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    // The cancel action is optional. With none given, cancelling only closes the dialog.
    if (this.cancelAction != null)
      this.cancelAction.run();
  }
}
