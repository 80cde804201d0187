/*
 * On click, asks ImageLoader2 to show the screenshot for imageKey in the switcher, using a preview
 * request sized by the detail view's screenShotMaxHeight and passing the screenshot placeholder
 * drawable.
 */
package com.xiaomi.market.ui;

import android.view.View;
import android.widget.ImageSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.data.ImageLoader2;

class ScreenshotLoadListener implements View.OnClickListener {
    final AppDetailView detailView;
    final ImageSwitcher switcher;
    final String imageKey;

    ScreenshotLoadListener(AppDetailView detailView, ImageSwitcher switcher, String imageKey) {
        this.detailView = detailView;
        this.switcher = switcher;
        this.imageKey = imageKey;
    }

    @Override
    public void onClick(View view) {
        ImageLoader2.getInstance().display(this.switcher, ImageUtils2.createPreviewRequest(this.imageKey, this.detailView.screenShotMaxHeight), R.drawable.market_place_holder_screen);
    }
}
