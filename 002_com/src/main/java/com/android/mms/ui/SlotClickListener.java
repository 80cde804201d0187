package com.android.mms.ui;

import android.view.View;

/**
 * Forwards a click to the editor with the slot index fixed at construction.
 */
class SlotClickListener
  implements View.OnClickListener
{
  final int index;
  final AttachmentEditor host;

  SlotClickListener(AttachmentEditor paramAttachmentEditor, int paramInt)
  {
    host = paramAttachmentEditor;
    index = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    host.onSlotClicked(index);
  }
}
