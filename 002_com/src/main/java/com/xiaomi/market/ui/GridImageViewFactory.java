/*
 * Supplies the ImageViews that an image ViewSwitcher flips between for the recommendation grid
 * fragment, each filling its FrameLayout parent and center-cropping its image.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

// Used for making image switcher ImageView
/* package */ class GridImageViewFactory implements ViewSwitcher.ViewFactory {

    final RecommendGridListFragment fragment;

    GridImageViewFactory(RecommendGridListFragment owner) {
        fragment = owner;
    }

    @Override
    public View makeView() {
        ImageView imageView = new ImageView(fragment.activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
