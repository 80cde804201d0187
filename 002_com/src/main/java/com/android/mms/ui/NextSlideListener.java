/*
 * Next-slide button handler that moves the editor one slide forward.
 */
package com.android.mms.ui;

import android.view.View;

class NextSlideListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    NextSlideListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(View view) {
        // Example: with 4 slides, positions 0 to 2 can move forward; at 3 the click does nothing.
        if (this.activity.mPosition < this.activity.slideshow.size() - 1) {
            SlideEditorActivity editor = this.activity;
            editor.mPosition++;
            this.activity.showCurrentSlide();
        }
    }
}
