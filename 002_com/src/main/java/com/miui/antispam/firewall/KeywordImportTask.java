/*
 * Background task that splits pasted text into unique trimmed keywords, then on the UI thread
 * passes them to the activity's addKeywords or shows an invalid-input toast.
 */
package com.miui.antispam.firewall;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;

class KeywordImportTask extends AsyncTask<Void, Void, Boolean> {
    final String keywordsText;
    final AddKeywordClickListener fragment;
    private HashSet<String> keywordsToAdd;

    KeywordImportTask(AddKeywordClickListener fragment, String keywordsText) {
        this.fragment = fragment;
        this.keywordsText = keywordsText;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean result = false;
        // Splits on ASCII and full-width commas. For example, "ad, ad，loan,," gives {"ad",
        // "loan"}, because parts are trimmed, empties are skipped and duplicates collapse in the
        // set.
        String[] keywordsArray = keywordsText.split(",|\uff0c");
        final HashSet<String> uniqueKeywords = new HashSet<>();
        if (keywordsArray != null && keywordsArray.length > 0) {
            for (String keyword : keywordsArray) {
                String t_keyword = keyword.trim();
                if (!TextUtils.isEmpty(t_keyword)) {
                    uniqueKeywords.add(t_keyword);
                }
            }
        }
        // keywordsToAdd is set only on success, so onPostExecute reads it only when result is
        // true.
        if (uniqueKeywords.size() > 0) {
            this.keywordsToAdd = uniqueKeywords;
            result = true;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            this.fragment.activity.addKeywords(this.keywordsToAdd);
        } else {
            Toast.makeText(this.fragment.activity.getApplicationContext(), this.fragment.activity.getString(R.string.tip_input_keyword_invalid), Toast.LENGTH_SHORT).show();
        }
    }
}
