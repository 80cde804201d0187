package com.android.mms.ui;

import android.content.Intent;
import android.view.View;

class PickPhraseClickListener
  implements View.OnClickListener
{
  final AttachmentEditor host;

  PickPhraseClickListener(AttachmentEditor paramAttachmentEditor)
  {
    host = paramAttachmentEditor;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(host.activity, PhraseActivity.class);
    localIntent.setAction("android.intent.action.PICK_ACTIVITY");
    // The result returns to the activity's onActivityResult with request code 113.
    host.activity.startActivityForResult(localIntent, 113);
  }
}
