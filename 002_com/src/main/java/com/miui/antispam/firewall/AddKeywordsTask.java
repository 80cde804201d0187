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

   AddKeywordsTask(KeywordAddClickListener keywordaddclicklistener, String s) {
      super();
      this.activity = keywordaddclicklistener;
      this.keywords = s;
   }

   protected Boolean doInBackground(Void[] avoid) {
      Boolean boolean1 = false;
      // Splits on both the ASCII and the full-width comma. After trimming and dropping blanks, "a,
      // b，a" becomes the set {a, b}, since duplicates collapse.
      String[] as = this.keywords.split(",|，");
      HashSet hashset = new HashSet();
      if (as != null && as.length > 0) {
         String[] as1 = as;
         int i = as1.length;
         for(int j = 0; j < i; ++j) {
            String s = as1[j].trim();
            if (!TextUtils.isEmpty(s)) {
               hashset.add(s);
            }
         }
      }

      // Input made only of separators, such as ", ,", adds nothing and returns false, which shows
      // the invalid-keyword toast.
      if (hashset.size() > 0) {
         this.keywordsToAdd = hashset;
         boolean1 = true;
      }

      return boolean1;
   }

   protected void onPostExecute(Boolean boolean1) {
      if (boolean1.booleanValue()) {
         this.activity.activity.addKeywords(this.keywordsToAdd);
      } else {
         Toast.makeText(this.activity.activity.getApplicationContext(), this.activity.activity.getString(R.string.toast_keyword_invalid), Toast.LENGTH_SHORT).show();
      }

   }
}
