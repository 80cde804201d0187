/*
 * Handles the add-keyword dialog's positive button. The trimmed input goes to AddKeywordsTask.
 * Input that is blank after trimming, such as only spaces, shows a short toast and adds nothing.
 */
package com.miui.antispam.firewall;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import ixtavex.android.widget.EditText;

import com.miui.selterix.R;

class KeywordAddClickListener implements DialogInterface.OnClickListener {
    final KeywordListActivity activity;
    final EditText input;

    KeywordAddClickListener(KeywordListActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String inputText = input.getText().toString().trim();
        if (!TextUtils.isEmpty(inputText)) {
            // The task receives this listener, which gives it access to both the activity and the
            // input field.
            new AddKeywordsTask(this, inputText).execute(new Void[0]);
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.toast_keyword_blank), Toast.LENGTH_SHORT).show();
        }
    }
}
