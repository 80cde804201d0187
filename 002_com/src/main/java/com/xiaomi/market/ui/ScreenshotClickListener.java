package com.xiaomi.market.ui;

import android.view.View;
import android.widget.ImageSwitcher;

import com.xiaomi.market.data.ImageLoader;
import com.xiaomi.market.cache.ImageUtils2;

class ScreenshotClickListener implements View.OnClickListener {
    final AppDetailView view;
    final ImageSwitcher switcher;
    final String imageUrl;

    ScreenshotClickListener(AppDetailView view, ImageSwitcher switcher, String imageUrl) {
        this.view = view;
        this.switcher = switcher;
        this.imageUrl = imageUrl;
    }

    /**
     * Reloads the screenshot into its switcher, passing screenSpacing to the image request, with a
     * placeholder drawable meanwhile.
     */
    @Override
    public void onClick(View v) {
        ImageLoader.getInstance().loadImage(this.switcher, ImageUtils2.createPreviewRequest(this.imageUrl, this.view.screenSpacing), 2130838634);
    }
}
