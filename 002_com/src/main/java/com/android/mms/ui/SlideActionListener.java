/*
 * Button handler that passes the click on to the slide editor's performSlideAction.
 */
package com.android.mms.ui;

import android.view.View;

class SlideActionListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    SlideActionListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.performSlideAction();
    }
}
