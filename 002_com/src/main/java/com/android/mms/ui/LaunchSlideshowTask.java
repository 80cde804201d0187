/*
 * Opens the slideshow editing screen for the current draft message from a background task, showing
 * a processing object before the work and dismissing it afterwards.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miui.selterix.R;

class LaunchSlideshowTask extends AsyncTask<Void, Void, Void> {
    ixtavex.android.app.b progressDialog;
    final AttachmentEditor editor;

    LaunchSlideshowTask(AttachmentEditor attachmentEditor) {
        super();
        this.editor = attachmentEditor;
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = ixtavex.android.app.b.show(this.editor.activity, null, this.editor.activity.getString(R.string.processing));
    }

    @Override
    protected Void doInBackground(Void... params) {
        Uri uri = this.editor.activity.getWorkingMessage().getMessageUri(false);
        Intent intent = new Intent(this.editor.activity, SlideshowEditActivity.class);
        // The draft's message URI tells the editor which message to edit.
        intent.setData(uri);
        // Request code 106 lets the activity match the editor's result when it returns.
        this.editor.activity.startActivityForResult(intent, 106);
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        this.progressDialog.dismiss();
    }
}
