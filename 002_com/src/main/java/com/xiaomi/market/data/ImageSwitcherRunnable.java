package com.xiaomi.market.data;

import android.widget.ImageSwitcher;

import com.xiaomi.market.model.MarketImage;

/**
 * Defers loading mItem into mSwitcher through the owning task's loader.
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
        mOwner.owner.loadImage(mSwitcher, mItem, true);
    }
}
