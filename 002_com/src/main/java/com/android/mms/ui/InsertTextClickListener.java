package com.android.mms.ui;

import android.text.Editable;
import android.view.View;

import ixtavex.android.widget.EditText;

class InsertTextClickListener
  implements View.OnClickListener
{
  final String text;
  final AttachmentEditor host;

  InsertTextClickListener(AttachmentEditor paramAttachmentEditor, String paramString)
  {
    host = paramAttachmentEditor;
    text = paramString;
  }

  @Override
  public void onClick(View paramView)
  {
    // Inserts at the selection start of whichever editor has focus. A selected range is kept, and
    // the text goes in before it.
    EditText localEditText = host.activity.getFocusedEditor();
    int i = localEditText.getSelectionStart();
    Editable localEditable = localEditText.getText();
    localEditable.insert(i, text);
  }
}
