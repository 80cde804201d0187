/*
 * Loads MarketImage bitmaps into ImageSwitcher views through a singleton that init creates once.
 * loadImage shows a placeholder resource. It then either paints a cached bitmap at once or queues
 * the image in pendingLoads and submits an ImageLoadTask to a five-thread pool. loadingSet keeps
 * an image from being queued twice, and switcherTasks records which image each switcher is waiting
 * for. A switcher's tag names the image it should show, so setting a drawable or resource directly
 * clears the tag. Each shared collection and each switcher is locked on itself while it is
 * changed.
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

public class ImageLoader {
    private static ImageLoader instance;

    final HashSet<MarketImage> pendingLoads =
            new HashSet<MarketImage>();

    final HashSet<MarketImage> loadingSet =
            new HashSet<MarketImage>();

    final ConcurrentHashMap<ImageSwitcher, MarketImage> switcherTasks =
            new ConcurrentHashMap<ImageSwitcher, MarketImage>();

    ImageFetcher2 memoryCache;
    private ExecutorService executor;
    private Context mContext;
    final Handler mMainThreadHandler = new Handler();

    private ImageLoader(Context context) {
        mContext = context;
        memoryCache = ImageFetcher2.getInstance();
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Only the first call's context is kept, and getInstance returns null until init has run.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    public void setImageDrawable(ImageSwitcher imageSwitcher, Drawable drawable) {
        if (imageSwitcher == null) {
            return;
        }
        synchronized (imageSwitcher) {
            // Clearing the tag detaches the switcher from any image an earlier loadImage call gave
            // it.
            imageSwitcher.setTag(null);
            setCurrentDrawable(imageSwitcher, drawable);
        }
    }

    public void setImageResource(ImageSwitcher imageSwitcher, int resId) {
        if (imageSwitcher == null) {
            return;
        }
        synchronized (imageSwitcher) {
            imageSwitcher.setTag(null);
            setCurrentResource(imageSwitcher, resId);
        }
    }

    public void loadImage(ImageSwitcher imageSwitcher, MarketImage image, int resId) {
        if (imageSwitcher == null) {
            return;
        }
        if (image == null) {
            // A null image only sets the placeholder and stores a null tag, so the switcher no
            // longer names an earlier image.
            synchronized (imageSwitcher) {
                imageSwitcher.setTag(image);
                this.setCurrentResource(imageSwitcher, resId);
            }
            return;
        }

        boolean isLoading;
        // The check and the insert share one lock, so two callers asking for the same image cannot
        // both start a load.
        synchronized (loadingSet){
            isLoading = loadingSet.contains(image);
            if (!isLoading) {
                loadingSet.add(image);
            }
        }

        if (isLoading ) { // already loading: only register the switcher
            synchronized (imageSwitcher) {
                imageSwitcher.setTag(image);
                setCurrentResource(imageSwitcher, resId);
            }

            // Mapping the switcher to the image lets it receive the bitmap later. A switcher
            // reused for another image overwrites its earlier entry.
            synchronized (switcherTasks) {
                switcherTasks.put(imageSwitcher, image);
            }
        } else if (tryLoadCached(imageSwitcher, image, false)) {
            synchronized (loadingSet) {
                loadingSet.remove(image);
            }
        } else {
            synchronized (imageSwitcher) {
                imageSwitcher.setTag(image);
                setCurrentResource(imageSwitcher, resId);
            }

            synchronized (switcherTasks) {
                switcherTasks.put(imageSwitcher, image);
            }

            synchronized (pendingLoads) {
                pendingLoads.add(image);
            }
            requestLoading();
        }
    }

    /**
     * Returns true only when the image has a bitmap after the optional cache lookup. useNext
     * chooses between putting the bitmap on the next view and calling showNext, or replacing the
     * current view's background.
     */
    public boolean tryLoadCached(ImageSwitcher imageSwitcher, MarketImage image, boolean useNext) {
        boolean loaded = false;

        if (!image.hasBitmap()) {
            memoryCache.loadFromCache(image);
        }

        if (image.hasBitmap()) {
            synchronized (imageSwitcher){
                imageSwitcher.setTag(image);
                if (useNext) {
                    showNextBitmap(imageSwitcher, image);
                } else {
                    setCurrentBitmap(imageSwitcher, image);
                }
            }
           loaded = true;
        }
        return loaded;
    }

    private void showNextBitmap(ImageSwitcher imageSwitcher, MarketImage image) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            imageSwitcher.getNextView().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
            imageSwitcher.showNext();
        }
    }

    private void setCurrentBitmap(ImageSwitcher imageSwitcher, MarketImage image) {
        Bitmap bitmap = image.getBitmap();
        if (bitmap != null) {
            imageSwitcher.getCurrentView().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
        }
    }

    /**
     * The cast requires the switcher's views to be ImageViews.
     */
    private void setCurrentDrawable(ImageSwitcher imageSwitcher, Drawable drawable) {
        ((ImageView) imageSwitcher.getCurrentView()).setBackgroundDrawable(drawable);
    }

    private void setCurrentResource(ImageSwitcher imageSwitcher, int resId) {
        ((ImageView) imageSwitcher.getCurrentView()).setBackgroundResource(resId);
    }

    /**
     * Each call submits a new task. With a fixed pool of five threads, at most five tasks run at
     * once and the rest wait in the pool's queue.
     */
    private void requestLoading() {
        executor.execute(new ImageLoadTask(this));
    }
}
