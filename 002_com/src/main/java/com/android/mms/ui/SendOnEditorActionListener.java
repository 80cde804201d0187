/*
 * Sends the message when the editor reports action code 4, or shows a long cannot-send toast when
 * canSend() is false. Every other action code is left alone.
 */
package com.android.mms.ui;

import android.view.KeyEvent;
import android.widget.Toast;

import ixtavex.android.widget.TextView;
import ixtavex.android.widget.EditorActionListener;

import com.miui.selterix.R;

class SendOnEditorActionListener
  implements EditorActionListener
{
  final MessageEditableActivityBase activity;

  SendOnEditorActionListener(MessageEditableActivityBase paramMessageEditableActivityBase)
  {
    this.activity = paramMessageEditableActivityBase;
  }

  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == 4)
    {
      if (this.activity.canSend())
      {
        this.activity.sendMessage(0);
        // Only a completed send returns true to mark the action as consumed. A refused send and
        // every other action return false, so the caller may handle the action further.
        return true;
      }
      Toast.makeText(this.activity, R.string.cannot_send_message, Toast.LENGTH_LONG).show();
    }
    return false;
  }
}
