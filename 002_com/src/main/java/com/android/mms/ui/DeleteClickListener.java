/*
 * Removes the phrase keyed by the Integer in the editor's phrase.second from the activity's phrase
 * adapter, whichever button was pressed.
 */
package com.android.mms.ui;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
   final PhraseEditor editor;

   DeleteClickListener(final PhraseEditor phraseEditor) {
      this.editor = phraseEditor;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int which) {
      this.editor.activity.phraseAdapter.removePhrase((Integer) this.editor.phrase.second);
   }
}
