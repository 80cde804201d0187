/*
 * Worker run on the loader's executor that loads one pending image and hands it to the views
 * waiting for it. It takes one image out of pendingLoads under that set's lock and gets its bitmap
 * through the decoder. It then finds and unregisters every ImageSwitcher whose registered image
 * equals it, and posts an ImageSwitcherRunnable for each switcher whose tag is still that exact
 * object. Finally the image leaves loadingSet, so a later display call no longer treats it as in
 * flight.
 */
package com.xiaomi.market.data;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageSwitcher;

import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.model.MarketImage;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class ImageLoadTask implements Runnable {
    final ImageLoader2 loader;

    ImageLoadTask(ImageLoader2 imageLoader2) {
        loader = imageLoader2;
    }

    @Override
    public void run() {
        // Another task may already have taken the last pending image; each task takes at most one.
        synchronized (loader.pendingLoads) {
            if (loader.pendingLoads.isEmpty()) {
                return;
            }
        }
        MarketImage marketImage = null;
        synchronized (loader.pendingLoads) {
            Iterator it = loader.pendingLoads.iterator();
            if (it.hasNext()) {
                marketImage = (MarketImage) it.next();
                it.remove();
            }
        }
        if (marketImage != null) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketImageLoader", "load image " + marketImage.getPath() + " begins ");
            }
            Bitmap bitmap = decode(marketImage);
            if (MarketUtils.DEBUG) {
                Log.d("MarketImageLoader", "load image " + marketImage.getPath() + " ends, start bind image " + bitmap);
            }
            deliver(marketImage);
        }
    }

    private Bitmap decode(MarketImage marketImage) {
        return loader.decoder.getBitmap(marketImage);
    }

    private void deliver(MarketImage marketImage) {
        ImageSwitcher imageSwitcher;
        Set hashSet = new HashSet();
        synchronized (loader.switcherTags) {
            // Matching switchers are removed while switcherTags is locked, so each registered
            // switcher is served by only one task.
            Iterator it = ((AbstractMap) loader.switcherTags).keySet().iterator();
            while (it.hasNext()) {
                imageSwitcher = (ImageSwitcher) it.next();
                if (marketImage.equals((MarketImage) loader.switcherTags.get(imageSwitcher))) {
                    hashSet.add(imageSwitcher);
                    it.remove();
                }
            }
        }
        Iterator it2 = hashSet.iterator();
        while (it2.hasNext()) {
            imageSwitcher = (ImageSwitcher) it2.next();
            synchronized (imageSwitcher) {
                // Identity check on the tag: a switcher reused for another image since it was
                // registered keeps its new tag and is skipped.
                if (imageSwitcher.getTag() == marketImage) {
                    loader.handler.post(new ImageSwitcherRunnable(this, imageSwitcher, marketImage));
                }
            }
        }
        synchronized (loader.loadingSet) {
            loader.loadingSet.remove(marketImage);
        }
    }
}
