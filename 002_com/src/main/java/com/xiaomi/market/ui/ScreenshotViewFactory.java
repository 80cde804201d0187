/*
 * Creates each ImageView the screenshot switcher shows: wrap-content size (-2), gravity 17, which
 * is Gravity.CENTER, and height capped at screenShotMaxHeight. adjustViewBounds is on so the image
 * keeps its aspect ratio under that cap.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class ScreenshotViewFactory implements ViewSwitcher.ViewFactory {
    final AppDetailView detailView;

    ScreenshotViewFactory(AppDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public View makeView() {
        ImageView result = new ImageView(this.detailView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.gravity = 17;
        result.setLayoutParams(params);
        result.setMaxHeight(this.detailView.screenShotMaxHeight);
        result.setAdjustViewBounds(true);
        return result;
    }
}
