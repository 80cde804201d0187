/*
 * Click listener that finishes YellowPagePickerActivity whichever view was clicked.
 */
package com.miui.yellowpage.activity;

import android.view.View;

class PickerCloseListener implements View.OnClickListener {
    final YellowPagePickerActivity activity;

    PickerCloseListener(YellowPagePickerActivity yellowPagePickerActivity) {
        this.activity = yellowPagePickerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
