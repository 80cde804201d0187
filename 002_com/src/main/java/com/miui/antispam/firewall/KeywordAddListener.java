/*
 * Dialog button handler that checks a typed keyword and saves it. Empty input and input with an
 * ASCII or full-width comma get a toast. A keyword already in keywordCache is sent to
 * toastHandler. Any other keyword is saved by UpdateKeywordTask on the thread pool.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.ActionMode;
import android.widget.EditText;
import android.widget.Toast;

class KeywordAddListener implements DialogInterface.OnClickListener {
    final KeywordActionCallback actionCallback;
    final EditText inputText;
    final long id;
    final ActionMode mode;

    KeywordAddListener(KeywordActionCallback actionCallback, EditText inputText, long id, ActionMode mode) {
        this.actionCallback = actionCallback;
        this.inputText = inputText;
        this.id = id;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String keyword = this.inputText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // Both commas are the separators KeywordImportTask splits on, so a single keyword may
            // not contain them.
            if (!keyword.contains(",") && !keyword.contains("\uff0c")) {
                // In the duplicate case the trimmed keyword goes to the handler in a bundle under
                // the key "keyword".
                if (this.actionCallback.activity.keywordCache.contains(keyword)) {
                    Message msg = this.actionCallback.activity.toastHandler.obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", keyword);
                    msg.setData(bundle);
                    msg.sendToTarget();
                } else {
                    new UpdateKeywordTask(this, keyword).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                }
            } else {
                Toast.makeText(this.actionCallback.activity.getApplicationContext(), this.actionCallback.activity.getString(R.string.tip_input_keyword_invalid), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.actionCallback.activity, this.actionCallback.activity.getString(R.string.input_keyword), Toast.LENGTH_SHORT).show();
        }
        // The action mode ends on every path, including rejected input.
        this.mode.finish();
    }
}
