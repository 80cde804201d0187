/*
 * Builds the child views of the detail activity's icon switcher. Each makeView call creates a new
 * ImageView whose layout params are -1 by -1, which is MATCH_PARENT in both directions, so the
 * icon fills its FrameLayout slot.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class AppDetailIconFactory implements ViewSwitcher.ViewFactory {
    final AppDetailActivity activity;

    AppDetailIconFactory(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView icon = new ImageView(this.activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        icon.setLayoutParams(params);
        return icon;
    }
}
