/*
 * Saves an edited keyword when the edit dialog's positive button is pressed, writing the trimmed
 * text into the data column of the row with keywordId. Blank text, and text containing an ASCII or
 * full-width comma, is rejected with a toast. A keyword already in keywordCache is not written;
 * instead toastHandler gets a message carrying it under "keyword". The action mode is finished on
 * every path.
 */
package com.miui.antispam.firewall;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.widget.Toast;

import ixtavex.android.widget.EditText;

import com.miui.selterix.R;

import miui.provider.FirewallKeywords;

class EditKeywordConfirmListener implements DialogInterface.OnClickListener {
   final KeywordEditModeCallback callback;
   final EditText editText;
   final long keywordId;
   final ActionMode mode;

   EditKeywordConfirmListener(KeywordEditModeCallback keywordeditmodecallback, EditText edittext, long keywordId, ActionMode actionmode) {
      this.callback = keywordeditmodecallback;
      this.editText = edittext;
      this.keywordId = keywordId;
      this.mode = actionmode;
   }

   public void onClick(DialogInterface dialoginterface, int i) {
      String keyword = this.editText.getText().toString().trim();
      if (TextUtils.isEmpty(keyword)) {
         Toast.makeText(this.callback.activity, this.callback.activity.getString(R.string.toast_keyword_blank), Toast.LENGTH_SHORT).show();
      } else if (!keyword.contains(",") && !keyword.contains("，")) {
         if (this.callback.activity.keywordCache.contains(keyword)) {
            Message message = this.callback.activity.toastHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            message.setData(bundle);
            message.sendToTarget();
         } else {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("data", keyword);
            this.callback.activity.getContentResolver().update(ContentUris.withAppendedId(FirewallKeywords.CONTENT_URI, this.keywordId), contentvalues, null, null);
         }
      } else {
         Toast.makeText(this.callback.activity.getApplicationContext(), this.callback.activity.getString(R.string.toast_keyword_invalid), Toast.LENGTH_SHORT).show();
      }

      this.mode.finish();
   }
}
