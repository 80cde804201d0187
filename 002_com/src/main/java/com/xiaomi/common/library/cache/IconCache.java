package com.xiaomi.common.library.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.xiaomi.common.library.thread.ThreadPool;

import normerio.miui.net.CloudCoder;

/**
 * The icons of the app (recommended apps by icon URL or key, contact photos by name): in memory
 * up to an eighth of the heap, and as PNG files in the app's cache folder. requestBitmap fetches
 * an icon URL in the background into the cache.
 */
public class IconCache {
    private static final String TAG = "IconCache";
    private static IconCache sInstance;

    private final File mDir;
    private final LruCache<String, Bitmap> mMemory;

    private IconCache(Context context) {
        mDir = new File(context.getCacheDir(), "icons");
        mMemory = new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext();
            sInstance = new IconCache(app != null ? app : context);
        }
    }

    public static IconCache getInstance(Context context) {
        init(context);
        return sInstance;
    }

    private File fileOf(String key) {
        return new File(mDir, CloudCoder.getDataMd5Digest(key.getBytes()) + ".png");
    }

    /** The icon under the key, from memory or else from its file; null when it is not cached. */
    public Bitmap getBitmap(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemory.get(key);
        if (bitmap == null) {
            File file = fileOf(key);
            bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                mMemory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    public Bitmap getIcon(String key) {
        return getBitmap(key);
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        mMemory.put(key, bitmap);
        mDir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w(TAG, "cannot store icon " + key, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }
    }

    public void put(CacheKey key, Bitmap bitmap) {
        putBitmap(key.toString(), bitmap);
    }

    /** Fetches the icon at the URL into the cache, on a pool thread, unless it is cached. */
    public void requestBitmap(final String url) {
        if (url == null || getBitmap(url) != null) {
            return;
        }
        ThreadPool.runOnPool(new Runnable() {
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    putBitmap(url, bitmap);
                } catch (IOException e) {
                    Log.w(TAG, "cannot fetch icon " + url, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
