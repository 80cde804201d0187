/*
 * Confirms a custom mark name typed into a dialog. A blank name only shows a toast, while any
 * other name goes to a thread pool task that creates the category and marks the number.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import normerio.miui.provider.yellowpage.utils.ThreadPool;

class MarkInputConfirmListener implements DialogInterface.OnClickListener {
    final MarkNumberItemClickListener owner;
    final TextView inputView;

    MarkInputConfirmListener(MarkNumberItemClickListener markNumberItemClickListener, TextView textView) {
        this.owner = markNumberItemClickListener;
        this.inputView = textView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Input is trimmed first, so "  " becomes "" and takes the toast branch.
        String spamName = this.inputView.getText().toString().trim();
        if (TextUtils.isEmpty(spamName)) {
            Toast.makeText(this.owner.activity, 2131495277, Toast.LENGTH_SHORT).show();
        } else {
            ThreadPool.execute(new AntispamCategoryTask(this, spamName));
        }
        // This runs after both branches, so the dialog closes even when the name is rejected.
        if (this.owner.activity.mDialog.isShowing()) {
            this.owner.activity.mDialog.dismiss();
        }
    }
}
