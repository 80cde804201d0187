/*
 * Handles the confirm button of an add-keyword dialog. It trims the typed text and shows a short
 * toast and stops when nothing is left; otherwise it hands the keyword to a KeywordImportTask run
 * on the shared thread pool.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

class AddKeywordClickListener implements DialogInterface.OnClickListener {
    final KeywordListActivity activity;
    final EditText keywordEdit;

    AddKeywordClickListener(KeywordListActivity keywordListActivity, EditText editText) {
        this.activity = keywordListActivity;
        this.keywordEdit = editText;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Trimming first means input of only spaces, such as "   ", counts as empty and never
        // reaches the import task.
        String trim = this.keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.keyword_empty_tip), Toast.LENGTH_SHORT).show();
            return;
        }
        new KeywordImportTask(this, trim).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
