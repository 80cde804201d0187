/*
 * Click listener that passes the slot index it was created with to the attachment editor's
 * onSlotClicked.
 */
package com.android.mms.ui;

import android.view.View;

class SlotClickListener
  implements View.OnClickListener
{
  final int index;
  final AttachmentEditor host;

  SlotClickListener(AttachmentEditor editor, int index)
  {
    host = editor;
    this.index = index;
  }

  @Override
  public void onClick(View view)
  {
    host.onSlotClicked(index);
  }
}
