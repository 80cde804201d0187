/*
 * Loads bitmaps for MarketImage objects through a file cache in the app cache directory.
 * loadFromCache only decodes a file that is already cached. getBitmap downloads a missing file
 * over Connection, lets the image's category info rewrite it, and then decodes it. Each decoded
 * bitmap is handed back to the image together with the file's modification time.
 */
package com.xiaomi.market.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.xiaomi.market.ToastUtils;
import com.xiaomi.market.model.Connection;
import com.xiaomi.market.model.MarketImage;
import com.xiaomi.market.cache.MarketUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFetcher {
    private static ImageFetcher instance;
    /**
     * Resolved once when the instance is built; every cache path comes from it through
     * MarketImage.getCacheFile.
     */
    private final File cacheDir = ToastUtils.getCacheDir();

    private ImageFetcher() {
        if (!this.cacheDir.exists()) {
            try {
                this.cacheDir.mkdirs();
            } catch (SecurityException e) {
                Log.e("MarketImageFetcher", "Error creating cache folder" + e.toString());
            }
        }
    }

    /**
     * Builds the instance on first use, which also tries to create the cache directory.
     */
    public static ImageFetcher getInstance() {
        if (instance == null) {
            instance = new ImageFetcher();
        }
        return instance;
    }

    /**
     * Repeats the constructor's directory creation for later callers; it does nothing when the
     * directory already exists.
     */
    public void ensureCacheDir() {
        if (!this.cacheDir.exists()) {
            try {
                this.cacheDir.mkdirs();
            } catch (SecurityException e) {
                Log.e("MarketImageFetcher", "Error creating cache folder" + e.toString());
            }
        }
    }

    /**
     * Never touches the network; it returns null when no cache file exists or the file cannot be
     * decoded.
     */
    public Bitmap loadFromCache(MarketImage image) {
        Bitmap bitmap = null;
        if (image == null) {
            throw new IllegalArgumentException("image");
        }
        File cacheFile = image.getCacheFile(this.cacheDir);
        if (cacheFile != null && cacheFile.exists()) {
            if (MarketUtils.DEBUG) {
                Log.d("MarketImageFetcher", "image exists in cache : " + image.getPath());
            }
            Bitmap cachedBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            if (cachedBitmap != null) {
                image.setBitmap(cachedBitmap, cacheFile.lastModified());
                bitmap = cachedBitmap;
            } else {
                cacheFile.delete();
                bitmap = cachedBitmap;
            }
        }
        return bitmap;
    }

    /**
     * Unlike loadFromCache, a file that fails to decode here is kept on disk and null is returned.
     */
    public Bitmap getBitmap(MarketImage image) {
        Bitmap bitmap = null;
        if (image == null) {
            throw new IllegalArgumentException("image");
        }
        File cacheFile = image.getCacheFile(this.cacheDir);
        // A null cache file means the image has no cache location, so nothing is downloaded and
        // null is returned.
        if (cacheFile != null) {
            if (!cacheFile.exists()) {
                if (MarketUtils.DEBUG) {
                    Log.d("MarketImageFetcher", "download image : " + image.getPath());
                }
                downloadImage(image);
                // Runs after the download so that the stored file is replaced by its processed
                // version before it is decoded below.
                processCachedImage(image);
            } else if (MarketUtils.DEBUG) {
                Log.d("MarketImageFetcher", "image exists in cache : " + image.getPath());
            }
            // Checked again because a failed download, or a processing step that deleted the file,
            // leaves nothing to decode.
            if (cacheFile.exists()) {
                Bitmap cachedBitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                if (cachedBitmap != null) {
                    image.setBitmap(cachedBitmap, cacheFile.lastModified());
                    bitmap = cachedBitmap;
                } else {
                    bitmap = cachedBitmap;
                }
            }
        }
        return bitmap;
    }

    /**
     * Failures are only logged; the caller notices them because no cache file exists afterwards.
     * The request uses GET without the base, device or session parameters.
     */
    private void downloadImage(MarketImage image) {
        String url = image.getUrl();
        File cacheFile = image.getCacheFile(this.cacheDir);
        try {
            Connection c = new Connection(url);
            c.setNeedBaseParams(false);
            c.setUseGet(true);
            c.setNeedDeviceParams(false);
            c.setNeedSession(false);
            // Writes the response body directly into the cache file.
            c.requestFile(cacheFile);
        } catch (FileNotFoundException e1) {
            Log.e("MarketImageFetcher", "Error downloading image: " + e1.toString());
        } catch (SecurityException e2) {
            Log.e("MarketImageFetcher", "Error downloading image: " + e2.toString());
        }
    }

    /**
     * Rewrites the cached file as PNG only when the category info returns a different bitmap. A
     * missing category info, a null result, or the same bitmap leaves the file untouched.
     */
    private void processCachedImage(MarketImage image) {
        File imgFile = image.getCacheFile(this.cacheDir);
        if (imgFile.exists()) {
            BufferedOutputStream bos;
            Bitmap bmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (bmp != null) {
                Bitmap processedBmp;
                if (image.getCategoryInfo() != null) {
                    processedBmp = image.getCategoryInfo().processImage(bmp);
                } else {
                    processedBmp = null;
                }
                boolean success = false;
                // Skipped when there is no result or the result is the input bitmap itself, so in
                // those cases nothing is written.
                if (!(processedBmp == null || bmp == processedBmp)) {
                    try {
                        bos = new BufferedOutputStream(new FileOutputStream(imgFile));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        bos = null;
                    }
                    if (bos != null) {
                        // Android ignores the quality value for PNG, which is lossless.
                        success = processedBmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        try {
                            bos.flush();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            success = false;
                        } finally {
                            try {
                                bos.close();
                            } catch (IOException e22) {
                                e22.printStackTrace();
                            }
                        }
                    }
                    // Opening FileOutputStream has already truncated the file, so a failed rewrite
                    // deletes it; getBitmap then finds no file and returns null.
                    if (!success) {
                        Log.e("MarketImageFetcher", "processImage error, remove the image");
                        imgFile.delete();
                    }
                    // Both bitmaps are recycled because only the file is kept; getBitmap decodes
                    // it again afterwards.
                    bmp.recycle();
                    processedBmp.recycle();
                    return;
                }
                bmp.recycle();
            }
        }
    }
}
