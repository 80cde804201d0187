/*
 * Dialog click handler that deletes every U+FFFF character from the activity's text editor and
 * then runs the optional callback.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.text.Editable;

class ClearTextListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;
  final MessageEditableActivityBase activity;

  ClearTextListener(MessageEditableActivityBase activity, Runnable runnable)
  {
    this.activity = activity;
    callback = runnable;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    Editable text = activity.textEditor.getText();
    // The index steps back after each deletion so the character that moves into position i is
    // checked too. The length is re-read on every pass as it shrinks.
    for (int i = 0; i < text.length(); i++)
      if (text.charAt(i) == 65535)
      {
        text.delete(i, i + 1);
        i--;
      }
    if (callback != null)
      callback.run();
  }
}
