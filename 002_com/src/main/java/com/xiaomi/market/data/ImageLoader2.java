/*
 * Process-wide loader that shows MarketImage bitmaps in ImageSwitcher views, trying a cache first
 * and otherwise loading on a pool of five threads. display() shows a placeholder, tags the
 * switcher with the wanted image, records it in switcherTags and queues the image in pendingLoads
 * for an ImageLoadTask. Each switcher's tag is read and written under a lock on that switcher,
 * which lets a worker tell whether the view still wants the image it loaded. getInstance returns
 * null until init has been called.
 */
package com.xiaomi.market.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import com.xiaomi.market.model.MarketImage;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {
    /**
     * Set by the first init call; later init calls keep the first context.
     */
    private static ImageLoader2 instance;
    private Context mContext;
    ImageFetcher decoder;
    final Handler handler = new Handler();
    /**
     * Images currently in flight, guarded by their own lock; a second request for one of these
     * only registers its switcher.
     */
    final HashSet<MarketImage> loadingSet = new HashSet();
    /**
     * Images waiting for a worker, guarded by their own lock.
     */
    final HashSet<MarketImage> pendingLoads = new HashSet();
    /**
     * Maps each switcher to the image it is waiting for; a later display on the same switcher
     * overwrites its entry.
     */
    final ConcurrentHashMap<ImageSwitcher, MarketImage> switcherTags = new ConcurrentHashMap();
    private ExecutorService executor;

    private ImageLoader2(Context context) {
        this.mContext = context;
        this.decoder = ImageFetcher.getInstance();
        this.executor = Executors.newFixedThreadPool(5);
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ImageLoader2(context);
        }
    }

    public static ImageLoader2 getInstance() {
        return instance;
    }

    public void setDrawable(ImageSwitcher imageSwitcher, Drawable drawable) {
        if (imageSwitcher != null) {
            synchronized (imageSwitcher) {
                // Clearing the tag makes any in-flight load skip this switcher.
                imageSwitcher.setTag(null);
                setCurrentDrawable(imageSwitcher, drawable);
            }
        }
    }

    public void setResource(ImageSwitcher imageSwitcher, int resId) {
        if (imageSwitcher != null) {
            synchronized (imageSwitcher) {
                imageSwitcher.setTag(null);
                setCurrentResource(imageSwitcher, resId);
            }
        }
    }

    public void display(ImageSwitcher imageSwitcher, MarketImage marketImage, int resId) {
        boolean contains;
        if (imageSwitcher != null) {
            // A null image sets a null tag and shows only the placeholder resource.
            if (marketImage == null) {
                synchronized (imageSwitcher) {
                    imageSwitcher.setTag(marketImage);
                    setCurrentResource(imageSwitcher, resId);
                }
                return;
            }
            // The check and the add happen under one lock, so only one caller starts loading a
            // given image.
            synchronized (this.loadingSet) {
                contains = this.loadingSet.contains(marketImage);
                if (!contains) {
                    this.loadingSet.add(marketImage);
                }
            }
            // The image is already loading, so this call shows the placeholder and waits for the
            // running task to deliver.
            if (contains) {
                synchronized (imageSwitcher) {
                    imageSwitcher.setTag(marketImage);
                    setCurrentResource(imageSwitcher, resId);
                }
                synchronized (this.switcherTags) {
                    this.switcherTags.put(imageSwitcher, marketImage);
                }
            } else if (tryLoadCached(imageSwitcher, marketImage, false)) {
                synchronized (this.loadingSet) {
                    this.loadingSet.remove(marketImage);
                }
            } else {
                synchronized (imageSwitcher) {
                    imageSwitcher.setTag(marketImage);
                    setCurrentResource(imageSwitcher, resId);
                }
                synchronized (this.switcherTags) {
                    this.switcherTags.put(imageSwitcher, marketImage);
                }
                synchronized (this.pendingLoads) {
                    this.pendingLoads.add(marketImage);
                }
                // One task is queued per cache miss, and each task drains one pending image.
                startLoading();
            }
        }
    }

    /**
     * Reads from the cache only when the image has no bitmap yet, then shows it in the next or the
     * current view. Returns false if there is still no bitmap, leaving the view and its tag
     * unchanged.
     */
    public boolean tryLoadCached(ImageSwitcher imageSwitcher, MarketImage marketImage, boolean showNext) {
        boolean isSucceeded = false;
        if (!marketImage.hasBitmap()) {
            this.decoder.loadFromCache(marketImage);
        }
        if (marketImage.hasBitmap()) {
            synchronized (imageSwitcher) {
                imageSwitcher.setTag(marketImage);
                if (showNext) {
                    showNextBitmap(imageSwitcher, marketImage);
                } else {
                    showCurrentBitmap(imageSwitcher, marketImage);
                }
            }
            isSucceeded = true;
        }
        return isSucceeded;
    }

    void showNextBitmap(ImageSwitcher imageSwitcher, MarketImage marketImage) {
        Bitmap bitmap = marketImage.getBitmap();
        if (bitmap != null) {
            // The bitmap is set on the next view, and showNext switches the display to it.
            imageSwitcher.getNextView().setBackgroundDrawable(new BitmapDrawable(this.mContext.getResources(), bitmap));
            imageSwitcher.showNext();
        }
    }

    private void showCurrentBitmap(ImageSwitcher imageSwitcher, MarketImage marketImage) {
        Bitmap bitmap = marketImage.getBitmap();
        if (bitmap != null) {
            imageSwitcher.getCurrentView().setBackgroundDrawable(new BitmapDrawable(this.mContext.getResources(), bitmap));
        }
    }

    /**
     * The switcher's current child must be an ImageView or this cast throws.
     */
    private void setCurrentDrawable(ImageSwitcher imageSwitcher, Drawable drawable) {
        ((ImageView) imageSwitcher.getCurrentView()).setBackgroundDrawable(drawable);
    }

    /**
     * Same cast as setCurrentDrawable, so the current child must also be an ImageView here.
     */
    private void setCurrentResource(ImageSwitcher imageSwitcher, int resId) {
        ((ImageView) imageSwitcher.getCurrentView()).setBackgroundResource(resId);
    }

    private void startLoading() {
        this.executor.execute(new ImageLoadTask(this));
    }
}
