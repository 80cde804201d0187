/*
 * When a phrase row is tapped, takes the item at that position from the editor's phraseAdapter,
 * casts it to String, and inserts it through the activity's insertText.
 */
package com.android.mms.ui;

import android.view.View;
import android.widget.AdapterView;

class PhraseItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AttachmentEditor host;

  PhraseItemClickListener(AttachmentEditor paramAttachmentEditor)
  {
    host = paramAttachmentEditor;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str = (String)host.phraseAdapter.getItem(paramInt);
    host.activity.insertText(str);
  }
}
