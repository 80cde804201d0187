/*
 * Forwards a message by filling the given intent with the message Uri and a prefixed subject, then
 * starting that activity. After the background step completes, progressDialog is dismissed on the
 * UI thread.
 */
package com.android.mms.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.miui.selterix.R;

final class ForwardMessageTask extends AsyncTask<Void, Void, Void> {
    final ixtavex.android.app.b progressDialog;
    final Context context;
    final MessageItem item;
    final Intent intent;

    ForwardMessageTask(Context context, MessageItem messageItem, Intent intent, ixtavex.android.app.b progressDialog) {
        this.context = context;
        this.item = messageItem;
        this.intent = intent;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The subject is the forward prefix plus the original subject, or just the prefix when the
        // subject is null. For "Hi", the result is the prefix followed by "Hi".
        String string = this.context.getString(R.string.forward_prefix);
        if (this.item.getSubject() != null) {
            string = string + this.item.getSubject();
        }
        this.intent.putExtra("msg_uri", this.item.getMessageUri());
        this.intent.putExtra("subject", string);
        this.context.startActivity(this.intent);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.progressDialog.dismiss();
    }
}
