/*
 * Starts PhraseActivity with the pick-activity action for a result under request code 113, so any
 * result returns to that activity's onActivityResult.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.view.View;

class PickPhraseClickListener
  implements View.OnClickListener
{
  final AttachmentEditor host;

  PickPhraseClickListener(AttachmentEditor editor)
  {
    host = editor;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(host.activity, PhraseActivity.class);
    intent.setAction("android.intent.action.PICK_ACTIVITY");
    host.activity.startActivityForResult(intent, 113);
  }
}
