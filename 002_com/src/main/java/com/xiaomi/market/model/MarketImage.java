/*
 * Represents one remote image by its path, with a URL built from server-set prefixes, optional
 * thumbnail parameters, a disk-cache file name and a softly held Bitmap. Instances come from the
 * static EntryCache that init creates, so init must run before getImage. Equality and hash follow
 * the path alone.
 */
package com.xiaomi.market.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.market.data.ImageFetcher;
import com.xiaomi.market.device.Base64Utils;
import com.xiaomi.market.cache.ImageUtils2;

import java.io.File;
import java.lang.ref.SoftReference;

public class MarketImage {
    private static EntryCache factory;

    private static String downloadUrlPrefix = "http://files.appstore.example/mfc/download/";
    private static String thumbnailUrlPrefix = "http://files.appstore.example/mfc/thumbnail/";

    private String mPath;
    private String cacheName;
    /**
     * A SoftReference lets the garbage collector drop the bitmap under memory pressure, so
     * getBitmap may return null after setBitmap.
     */
    private SoftReference<Bitmap> bitmapRef;
    private boolean mLoaded = false;
    private ImageParams thumbnailInfo;
    private int category = 0;
    private int mMinWidth;
    private int mMinHeight;

    MarketImage(String url) {
        // An empty url leaves both mPath and cacheName null, and getCacheFile then returns null.
        if (!TextUtils.isEmpty(url)) {
            mPath = url;
            cacheName = Base64Utils.encodeMD5(mPath);
        }
    }
    
    /** The server names the hosts that image paths are joined to. */
    public static void logDownload(String host) {
        downloadUrlPrefix = host;
    }

    public static void logThumbnail(String host) {
        thumbnailUrlPrefix = host;
    }

    public static void init() {
        if (factory == null) {
            factory = new EntryCache();
        }
    }

    public static void cancelLoad(String url) {
    }

    public static void cancelPreload(String url) {
    }

    public static MarketImage getImage(String path) {
        return factory.getOrCreate(path);
    }

    public final String getPath() {
        return mPath;
    }

    final public String getUrl() {
        // Paths with this prefix bypass both hosts and are returned with the prefix stripped.
        if(!TextUtils.isEmpty(mPath) && mPath.startsWith("baiduurl-")) {
            return mPath.substring("baiduurl-".length());
        }
        
        // Without thumbnail parameters, or when their cache key is empty, the path joins the
        // download prefix; otherwise prefix, key k and path p give joinUrl(joinUrl(prefix, k), p).
        if (thumbnailInfo == null) {
            return Connection.joinUrl(downloadUrlPrefix, mPath);
        } else {
            String key = thumbnailInfo.toCacheKey();
            if (TextUtils.isEmpty(key)) {
                return Connection.joinUrl(downloadUrlPrefix, mPath);
            } else {
                return Connection.joinUrl(
                        Connection.joinUrl(thumbnailUrlPrefix, key),
                        mPath);
            }
        }
    }

    final public Bitmap getBitmap() {
        return bitmapRef != null ? bitmapRef.get() : null;
    }

    /**
     * A null bitmap keeps the previous reference; size is not used here.
     */
    public final void setBitmap(Bitmap bitmap, long size) {
        if (bitmap != null) {
            bitmapRef = new SoftReference<Bitmap>(bitmap);
        }
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * category picks the ImageProcessor through ImageUtils2.getLoader, and stays 0 until
     * setCategory is called.
     */
    public ImageProcessor getCategoryInfo() {
        return ImageUtils2.getLoader(category);
    }

    public void setMinWidth(int minWidth) {
        mMinWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        mMinHeight = minHeight;
    }
    
    public void setThumbnailInfo(ImageParams thumbnailInfo) {
        this.thumbnailInfo = thumbnailInfo;
    }

    final public boolean hasBitmap() {
        return bitmapRef != null && bitmapRef.get() != null;
    }

    public final File getCacheFile(File cacheDir) {
        File file = null;
        if (!TextUtils.isEmpty(cacheName)) {
            ImageFetcher.getInstance().ensureCacheDir();
            file = new File(cacheDir, cacheName);
        } else {
            Log.e("MarketImage", "Image has no cache name");
        }
        return file;
    }

    @Override
    public boolean equals(Object anObject) {
        if (anObject == null || !(anObject instanceof MarketImage)) {
            return false;
        }
        if (mPath != null) {
            return (mPath.equals(((MarketImage) anObject).mPath));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}
