/*
 * Click handler for the slide editor's add-picture button. It opens a system content picker for
 * any image type unless the current slide already holds a video, in which case it shows a toast
 * instead.
 */
package com.android.mms.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.mms.model.SlideModel;
import com.miui.selterix.R;

class AddImageListener implements View.OnClickListener {
    final SlideEditorActivity activity;

    AddImageListener(SlideEditorActivity slideEditorActivity) {
        this.activity = slideEditorActivity;
    }

    @Override
    public void onClick(View view) {
        SlideModel slide = this.activity.slideshow.get(this.activity.mPosition);
        // A null slide is treated like a slide with no video, so the picker still opens.
        if (slide == null || !slide.hasVideo()) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
            intent.setType("image/*");
            // The picked image comes back through the activity's result callback tagged with
            // request code 1.
            this.activity.startActivityForResult(intent, 1);
            return;
        }
        // The duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.activity, R.string.cannot_add_picture_and_video, 0).show();
    }
}
