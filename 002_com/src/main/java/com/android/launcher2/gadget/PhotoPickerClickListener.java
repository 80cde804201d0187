/*
 * Routes clicks in the photo frame picker by view id: rotate the frame view, pick an image, pick a
 * frame, or commit.
 */
package com.android.launcher2.gadget;

import android.view.View;

import com.miui.selterix.R;

class PhotoPickerClickListener implements View.OnClickListener {
    final PhotoFramePicker picker;

    PhotoPickerClickListener(PhotoFramePicker framePicker) {
        picker = framePicker;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_action:
                // Each tap adds a quarter turn to the current angle, and the sum is passed on
                // without wrapping, so 270 becomes 360. Ids not listed below are ignored.
                int rotate = picker.frameView.getRotateDegrees() + 90;
                picker.frameView.setRotateDegrees(rotate, true);
                break;

            case R.id.select_image:
                picker.pickImage();
                break;

            case R.id.select_frame:
                picker.pickFrame();
                break;

            case R.id.confirm:
                picker.commit();
                break;
        }
    }
}
