/*
 * Splits a keyword string on a background thread and hands the result to the keyword list
 * activity, or shows an invalid-keyword toast when nothing usable remains. doInBackground stores
 * the parsed set in keywordsToAdd and returns whether that set is non-empty. onPostExecute runs on
 * the UI thread and reads the field only when that result is true.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.miui.selterix.R;

import java.util.HashSet;

class AddKeywordsTask extends AsyncTask<Void, Void, Boolean> {
   final KeywordAddClickListener activity;
   final String keywords;
   private HashSet keywordsToAdd;

   AddKeywordsTask(KeywordAddClickListener keywordaddclicklistener, String keywords) {
      super();
      this.activity = keywordaddclicklistener;
      this.keywords = keywords;
   }

   protected Boolean doInBackground(Void[] avoid) {
      Boolean added = false;
      // Splits on both the ASCII comma and the full-width comma. For example, "spam，ad, ,spam"
      // yields {"spam","ad"} after trimming, dropping blanks and dropping duplicates.
      String[] parts = this.keywords.split(",|，");
      HashSet keywordSet = new HashSet();
      if (parts != null && parts.length > 0) {
         int i = parts.length;
         for(int j = 0; j < i; ++j) {
            String keyword = parts[j].trim();
            if (!TextUtils.isEmpty(keyword)) {
               keywordSet.add(keyword);
            }
         }
      }

      if (keywordSet.size() > 0) {
         this.keywordsToAdd = keywordSet;
         added = true;
      }

      return added;
   }

   protected void onPostExecute(Boolean boolean1) {
      if (boolean1.booleanValue()) {
         this.activity.activity.addKeywords(this.keywordsToAdd);
      } else {
         Toast.makeText(this.activity.activity.getApplicationContext(), this.activity.activity.getString(R.string.toast_keyword_invalid), Toast.LENGTH_SHORT).show();
      }

   }
}
