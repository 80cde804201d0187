/*
 * Delete-slide button handler that removes the current slide, keeps the position inside the new
 * range, and shows that slide. If no slides are left, it closes the editor.
 */
package com.android.mms.ui;

import android.view.View;

class DeleteSlideListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    DeleteSlideListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(View view) {
        // An out-of-range position makes the click do nothing.
        if (this.activity.mPosition >= 0 && this.activity.mPosition < this.activity.slideshow.size()) {
            this.activity.slideshowEditor.removeSlide(this.activity.mPosition);
            int size = this.activity.slideshow.size();
            if (size > 0) {
                // Example: three slides, and the one at position 2 is deleted. The size becomes 2,
                // 2 >= 2, so the position moves back to 1, the new last slide.
                if (this.activity.mPosition >= size) {
                    SlideEditorActivity editor = this.activity;
                    editor.mPosition--;
                }
                this.activity.showCurrentSlide();
                return;
            }
            // The last slide was removed, so the editor closes.
            this.activity.finish();
        }
    }
}
