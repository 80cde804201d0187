package com.xiaomi.market.ui;

import android.view.View;
import android.widget.ImageSwitcher;

import com.xiaomi.market.data.ImageLoader2;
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
     * Reloads the screenshot into its switcher, passing the detail view's screenshot height to
     * the image request, with a placeholder drawable meanwhile.
     */
    @Override
    public void onClick(View v) {
        ImageLoader2.getInstance().display(this.switcher, ImageUtils2.createPreviewRequest(this.imageUrl, this.view.screenShotMaxHeight), 2130838634);
    }
}
