package com.android.mms.ui;

import android.content.DialogInterface;
import android.text.Editable;

class ClearTextListener
  implements DialogInterface.OnClickListener
{
  final Runnable callback;
  final MessageEditableActivityBase dialog;

  ClearTextListener(MessageEditableActivityBase paramMessageEditableActivityBase, Runnable paramRunnable)
  {
    dialog = paramMessageEditableActivityBase;
    callback = paramRunnable;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Editable localEditable = dialog.textEditor.getText();
    // Removes every char equal to 65535. i steps back after each delete so the char that shifts
    // into slot i is checked too. For example, two adjacent ones are both removed.
    for (int i = 0; i < localEditable.length(); i++)
      if (localEditable.charAt(i) == 65535)
      {
        localEditable.delete(i, i + 1);
        i--;
      }
    // callback may be null. It runs after the text is cleaned.
    if (callback != null)
      callback.run();
  }
}
