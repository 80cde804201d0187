package com.android.mms.ui;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
   final PhraseEditor dialog;

   DeleteClickListener(final PhraseEditor phraseEditor) {
      this.dialog = phraseEditor;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int which) {
      // phrase.second must hold the phrase's Integer id, because it is unboxed for the delete.
      this.dialog.activity.phraseAdapter.removePhrase((Integer) this.dialog.phrase.second);
   }
}
