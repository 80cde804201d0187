/*
 * Fetches images into a file cache and decodes them into bitmaps. A single lazily created instance
 * owns the cache directory and creates it on first use. loadFromCache reads only what is already
 * on disk, while fetchImage downloads missing files, runs the image's category processor over
 * them, and then decodes the result. Each successful decode is handed back to the MarketImage with
 * the file's modification time.
 */
package com.xiaomi.market.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.device.MarketUtils;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.MarketImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFetcher2 {
    private static ImageFetcher2 sInstance = null;
    private final File mCacheDir = ToastUtils.getCacheDir();

    private ImageFetcher2() {
        // A SecurityException from mkdirs is only logged; later calls can retry through
        // ensureCacheDir.
        if (!mCacheDir.exists()) {
            try {
                mCacheDir.mkdirs();
            } catch (SecurityException e) {
                Log.e("MarketImageFetcher", "Error creating cache folder" + e.toString());
            }
        }
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static ImageFetcher2 getInstance() {
        if (sInstance == null) {
            sInstance = new ImageFetcher2();
        }
        return sInstance;
    }

    public void ensureCacheDir() {
        if (!mCacheDir.exists()) {
            try {
                mCacheDir.mkdirs();
            } catch (SecurityException e) {
                Log.e("MarketImageFetcher", "Error creating cache folder" + e.toString());
            }
        }
    }

    /**
     * Never downloads. A cached file that fails to decode is deleted, so the next fetchImage
     * downloads it again, and null is returned in that case as well as on a miss.
     */
    public Bitmap loadFromCache(MarketImage image) {
        if (image == null) {
            throw new IllegalArgumentException("image");
        }
        Bitmap bitmap = null;
        File cacheFile = image.getCacheFile(mCacheDir);
        if (cacheFile != null && cacheFile.exists()) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketImageFetcher", "image exists in cache : " + image.getPath());
            }
            bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (bitmap != null) {
                image.setBitmap(bitmap, cacheFile.lastModified());
            } else {
                cacheFile.delete();
            }
        }
        return bitmap;
    }

    /**
     * A missing file is downloaded and post-processed first. If it is still absent afterwards, for
     * example because the download failed, null is returned. A null cache file also returns null.
     */
    public Bitmap fetchImage(MarketImage image) {
        if (image == null) {
            throw new IllegalArgumentException("image");
        }
        Bitmap bitmap = null;
        File cacheFile = image.getCacheFile(mCacheDir);
        if (cacheFile != null) {
            if (!cacheFile.exists()) {
                if (MarketUtils.DEBUG) {
                    Log.d("MarketImageFetcher", "download image : " + image.getPath());
                }
                downloadImage(image);
                processImage2(image);
            } else if (MarketUtils.DEBUG) {
                Log.d("MarketImageFetcher", "image exists in cache : " + image.getPath());
            }
            if (cacheFile.exists()) {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                if (bitmap != null) {
                    image.setBitmap(bitmap, cacheFile.lastModified());
                }
            }
        }
        return bitmap;
    }

    private void downloadImage(MarketImage image) {
        String url = image.getUrl();
        File cacheFile = image.getCacheFile(mCacheDir);
        try {
            // A plain GET with no base, device or session parameters, written straight into the
            // cache file. File and security errors are only logged and not rethrown.
            Connection connection = new Connection(url);
            connection.setNeedBaseParams(false);
            connection.setUseGet(true);
            connection.setNeedDeviceParams(false);
            connection.setNeedSession(false);
            connection.requestFile(cacheFile);
        } catch (FileNotFoundException e) {
            Log.e("MarketImageFetcher", "Error downloading image: " + e.toString());
        } catch (SecurityException e) {
            Log.e("MarketImageFetcher", "Error downloading image: " + e.toString());
        }
    }

    /**
     * Rewrites the cached file only when the category processor returns a different bitmap. The
     * new one is saved as PNG at quality 100. If compress or flush fails, the file is deleted so
     * it is not treated as a valid cache entry.
     */
    private void processImage2(MarketImage image) {
        BufferedOutputStream outputStream = null;
        File imageFile = image.getCacheFile(mCacheDir);
        if (imageFile.exists()) {
            Bitmap bitmapOld = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            if (bitmapOld != null) {
                Bitmap bitmapNew;
                if (image.getCategoryInfo() != null) {
                    bitmapNew = image.getCategoryInfo().processImage(bitmapOld);
                } else {
                    bitmapNew = null;
                }
                if (bitmapNew != null && bitmapOld != bitmapNew) {
                    try {
                        outputStream = new BufferedOutputStream(new FileOutputStream(imageFile));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    boolean compress = false;
                    if (outputStream != null) {
                        compress = bitmapNew.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        try {
                            outputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            compress = false;
                        } finally {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!compress) {
                        Log.e("MarketImageFetcher", "processImage error, remove the image");
                        imageFile.delete();
                    }
                    // Both bitmaps are recycled here because neither is returned; fetchImage
                    // decodes the file again afterwards.
                    bitmapOld.recycle();
                    bitmapNew.recycle();
                    return;
                }
                bitmapOld.recycle();
            }
        }
    }
}
