/*
 * Builds the views a ViewSwitcher flips between. Each call makes a new ImageView in the fragment's
 * activity that fills its FrameLayout parent (-1 is MATCH_PARENT) and center-crops its image.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

class RecommendImageFactory implements ViewSwitcher.ViewFactory {
    final RecommendGridListFragment fragment;

    RecommendImageFactory(RecommendGridListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(this.fragment.activity);
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }
}
