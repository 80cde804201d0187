/*
 * Handles the confirm button of the exit dialog. It discards the activity's working message,
 * dismisses the dialog, then finishes the activity, so the draft is dropped before the screen
 * closes.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class ExitConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final MessageEditableActivityBase activity;

  ExitConfirmClickListener(MessageEditableActivityBase paramMessageEditableActivityBase)
  {
    this.activity = paramMessageEditableActivityBase;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.workingMessage.discard();
    paramDialogInterface.dismiss();
    this.activity.finish();
  }
}
