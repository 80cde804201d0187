/*
 * Done button handler that finishes the slide editor and tells the caller it was closed through
 * Done.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.view.View;

class DoneClickListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    DoneClickListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.putExtra("done", true);
        // -1 is Activity.RESULT_OK; the done extra tells this exit apart from other OK results.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
