/*
 * Handles a pick from the slide-duration list. The first ten choices set a fixed duration
 * directly; any other choice opens a screen for entering a custom duration.
 */
package com.android.mms.ui;

import android.content.DialogInterface;
import android.content.Intent;

class SlideDurationListener implements DialogInterface.OnClickListener {
    final SlideEditorActivity activity;

    SlideDurationListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Indexes 0 to 9 mean 1 to 10 seconds. A negative index or one of 10 or more goes to the
        // custom editor under request code 6.
        if (i < 0 || i >= 10) {
            Intent intent = new Intent(this.activity, EditSlideDurationActivity.class);
            intent.putExtra("slide_index", this.activity.mPosition);
            intent.putExtra("slide_total", this.activity.slideshow.size());
            // The stored duration is in milliseconds; it is sent in whole seconds, so 4500 becomes
            // 4.
            intent.putExtra("dur", this.activity.slideshow.get(this.activity.mPosition).getDuration() / 1000);
            this.activity.startActivityForResult(intent, 6);
        } else {
            // Example: index 4 sets (4 + 1) * 1000 = 5000 ms.
            this.activity.slideshowEditor.changeDuration(this.activity.mPosition, (i + 1) * 1000);
        }
        dialogInterface.dismiss();
    }
}
