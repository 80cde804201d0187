/*
 * Receives edited text and stores it on the current slide.
 */
package com.android.mms.ui;

class SlideTextListener implements TextReceiver {
    final SlideEditorActivity activity;

    SlideTextListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onTextReceived(String str) {
        // Skipped while the activity is finishing so late text does not change the slideshow.
        if (!this.activity.isFinishing()) {
            this.activity.slideshowEditor.changeText(this.activity.mPosition, str);
        }
    }
}
