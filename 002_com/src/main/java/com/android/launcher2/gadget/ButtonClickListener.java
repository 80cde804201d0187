/*
 * Sends clicks from the photo picker's buttons to the matching PhotoFramePicker action, keyed on
 * the clicked view's id; views with other ids do nothing.
 */
package com.android.launcher2.gadget;

import android.view.View;

import com.miui.selterix.R;

class ButtonClickListener implements View.OnClickListener {
    final PhotoFramePicker picker;

    ButtonClickListener(PhotoFramePicker context) {
        picker = context;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.select_photo:
                picker.pickImage();
                break;
            case R.id.select_frame:
                picker.pickFrame();
                break;
            case R.id.commit_button:
                picker.commit();
                break;
            case R.id.image_rotate:
                // Each tap adds 90 to the current angle, so 180 is passed on as 270; the value is
                // not wrapped here.
                picker.frameView.setRotateDegrees(picker.frameView.getRotateDegrees() + 90, true);
                break;
        }
    }
}
