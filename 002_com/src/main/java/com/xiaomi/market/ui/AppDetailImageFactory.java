/*
 * Supplies the image views for an app detail view switcher. The switcher calls makeView whenever
 * it needs a child, and each call returns a new ImageView that fills its frame.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class AppDetailImageFactory implements ViewSwitcher.ViewFactory {
    final AppDetailActivity activity;

    AppDetailImageFactory(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(this.activity);
        // -1 is MATCH_PARENT, so the image fills the switcher's frame in both width and height.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return imageView;
    }
}
