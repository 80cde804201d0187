/*
 * Saves the phrase editor's text when the dialog button is pressed.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

class NameSaveClickListener implements DialogInterface.OnClickListener {
   final PhraseEditor dialog;

   NameSaveClickListener(final PhraseEditor phraseEditor) {
      this.dialog = phraseEditor;
   }

   @Override
   public void onClick(final DialogInterface dialogInterface, final int which) {
      final String text = this.dialog.editText.getText().toString();
      // A new phrase clears isNew and is added only when the text is non-empty; an existing phrase
      // is deleted when the text is empty and is otherwise updated under the Integer in
      // phrase.second.
      if (this.dialog.isNew) {
         this.dialog.isNew = false;
         if (!TextUtils.isEmpty(text)) {
            this.dialog.activity.phraseAdapter.addPhrase(text);
         }
      }
      else if (TextUtils.isEmpty(text)) {
         this.dialog.delete();
      }
      else {
         this.dialog.activity.phraseAdapter.updatePhrase((Integer) this.dialog.phrase.second, text);
      }
   }
}
