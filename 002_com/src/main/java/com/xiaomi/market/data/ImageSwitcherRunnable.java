package com.xiaomi.market.data;

import android.widget.ImageSwitcher;

import com.xiaomi.market.model.MarketImage;

/**
 * Shows the loaded mItem in mSwitcher through the owning task's loader.
 */
class ImageSwitcherRunnable implements Runnable {
    final ImageLoadTask mOwner;
    final ImageSwitcher mSwitcher;
    final MarketImage mItem;

    ImageSwitcherRunnable(ImageLoadTask owner, ImageSwitcher switcher, MarketImage item) {
        mOwner = owner;
        mSwitcher = switcher;
        mItem = item;
    }

    public void run() {
        mOwner.loader.showNextBitmap(mSwitcher, mItem);
    }
}
