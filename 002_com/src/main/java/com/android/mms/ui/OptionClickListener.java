/*
 * Click listener that passes the fixed option value it was built with to the attachment editor's
 * onOptionClicked.
 */
package com.android.mms.ui;

import android.view.View;

class OptionClickListener
  implements View.OnClickListener
{
  final int option;
  final AttachmentEditor host;

  OptionClickListener(AttachmentEditor editor, int option)
  {
    host = editor;
    this.option = option;
  }

  @Override
  public void onClick(View view)
  {
    host.onOptionClicked(option);
  }
}
