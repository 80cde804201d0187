package com.android.mms.ui;

import android.view.View;

/**
 * Forwards a click to the editor with the option value fixed at construction.
 */
class OptionClickListener
  implements View.OnClickListener
{
  final int option;
  final AttachmentEditor host;

  OptionClickListener(AttachmentEditor paramAttachmentEditor, int paramInt)
  {
    host = paramAttachmentEditor;
    option = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    host.onOptionClicked(option);
  }
}
