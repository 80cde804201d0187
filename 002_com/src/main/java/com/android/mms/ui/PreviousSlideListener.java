/*
 * Previous-slide button handler that moves the editor one slide back.
 */
package com.android.mms.ui;

import android.view.View;

class PreviousSlideListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    PreviousSlideListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(View view) {
        // At position 0 the click does nothing, so the position never goes negative.
        if (this.activity.mPosition > 0) {
            SlideEditorActivity editor = this.activity;
            editor.mPosition--;
            this.activity.showCurrentSlide();
        }
    }
}
