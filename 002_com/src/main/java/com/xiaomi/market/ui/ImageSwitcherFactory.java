/*
 * Supplies the views an image switcher cycles through. Each makeView call builds a new ImageView
 * that fills its FrameLayout parent and centre-crops its image, using the context of the given
 * AppImageSwitcher.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

/**
 * This class provide ImageView for ImageSwitcher
 */
class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    final AppImageSwitcher fragment;

    ImageSwitcherFactory(AppImageSwitcher fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(fragment.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        // CENTER_CROP scales the image, keeping its aspect ratio, until it covers the whole view,
        // then trims whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return imageView;
    }
}
