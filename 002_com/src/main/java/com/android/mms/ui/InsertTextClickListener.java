/*
 * On click, inserts the fixed text at the selection start of whichever editor the activity reports
 * as focused. Selected text is kept, not replaced, because only the selection start is used.
 */
package com.android.mms.ui;

import android.text.Editable;
import android.view.View;

import ixtavex.android.widget.EditText;

class InsertTextClickListener
  implements View.OnClickListener
{
  final String text;
  final AttachmentEditor host;

  InsertTextClickListener(AttachmentEditor editor, String text)
  {
    host = editor;
    this.text = text;
  }

  @Override
  public void onClick(View view)
  {
    EditText editText = host.activity.getFocusedEditor();
    int selectionStart = editText.getSelectionStart();
    Editable editable = editText.getText();
    editable.insert(selectionStart, text);
  }
}
