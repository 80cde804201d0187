/*
 * Click handler for the title bar's home icon that finishes the given activity; onClick uses only
 * the activity, not the stored title bar.
 */
package com.miui.yellowpage.widget;

import android.app.Activity;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TitleBar titleBar;
    final Activity activity;

    BackClickListener(TitleBar titleBar, Activity activity) {
        this.titleBar = titleBar;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
