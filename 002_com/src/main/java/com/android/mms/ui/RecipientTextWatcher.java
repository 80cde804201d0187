/*
 * Watches the recipients editor and shows or hides the head on each change. It splits the text on
 * spaces, line breaks, tabs, and ASCII or full-width commas and semicolons. Every finished token
 * becomes a recipient, and only the unfinished tail stays in the editor.
 */
package com.android.mms.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.StringTokenizer;

class RecipientTextWatcher implements TextWatcher {
   final NewMessageActivity activity;

   RecipientTextWatcher(final NewMessageActivity activity) {
      this.activity = activity;
   }

   @Override
   public void afterTextChanged(final Editable editable) {
      int selection = 0;
      // The head shows only with no recipients and empty text.
      if (this.activity.recipients.isEmpty() && this.activity.recipientsEditor.getText().length() == 0) {
         this.activity.recipientsViewerHead.setVisibility(View.VISIBLE);
      }
      else {
         this.activity.recipientsViewerHead.setVisibility(View.GONE);
      }
      // The trailing sentinel shows whether the text ends with a separator.
      final String s = editable.toString() + "$";
      final StringTokenizer stringTokenizer = new StringTokenizer(s, " \n\r\t,\uff0c;\uff1b");
      final ArrayList<String> list = new ArrayList<String>();
      while (stringTokenizer.hasMoreTokens()) {
         list.add(stringTokenizer.nextToken());
      }
      // The sentinel is never a separator, so there is always at least one token and get(0) works
      // even for empty text. Splitting happens when there are several tokens or when the only
      // token lost leading separators. For example, "alice,bob" gives ["alice","bob$"]: bob stays
      // in the editor and alice is added as a recipient.
      if (list.size() > 1 || list.get(0).length() < s.length()) {
         final String lastToken = list.get(-1 + list.size());
         final String substring = lastToken.substring(0, lastToken.length() - 1);
         // The cursor moves left by the number of removed characters and is clamped at 0; with the
         // cursor at 9 in "alice,bob", 9 - (9 - 3) = 3.
         int selectionEnd = this.activity.recipientsEditor.getSelectionEnd() - (editable.length() - substring.length());
         if (selectionEnd < 0) {
            selectionEnd = 0;
         }
         this.activity.recipientsEditor.setText(substring);
         this.activity.suggestionAdapter.getFilter().filter(substring);
         this.activity.recipientsEditor.setSelection(selectionEnd);
         while (selection < list.size() - 1) {
            this.activity.addRecipientAddress(list.get(selection));
            ++selection;
         }
      }
      else {
         this.activity.suggestionAdapter.getFilter().filter(editable);
         this.activity.suggestionList.setSelection(0);
      }
      this.activity.updateSendButtons();
   }

   @Override
   public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
   }

   @Override
   public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
      this.activity.onUserInteraction();
   }
}
