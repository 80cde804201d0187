package miui.provider.yellowpage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import normerio.miui.provider.yellowpage.model.Image;

/**
 * Loads the yellow page's pictures (avatars, logos, icons) from their URLs, keeps them in memory,
 * and binds them to image views. A view shows the image that is its tag: ImageLoadTask2 fetches it
 * off the UI thread and the handler (message 1) puts it into every view still waiting for it.
 */
public class ImageLoader {
    enum State {
        LOADING,
        LOADED
    }

    private static ImageLoader sInstance;

    final Object lock = new Object();
    final HashMap<Image, LinkedList<ImageView>> pendingViews = new HashMap<Image, LinkedList<ImageView>>();
    final HashMap<Image, ImageCacheEntry> imageEntries = new HashMap<Image, ImageCacheEntry>();
    final Handler handler;
    private final List<ImageView> mPausedViews = new ArrayList<ImageView>();
    private boolean mPaused;

    private ImageLoader() {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    bindLoaded((Image) msg.obj);
                }
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * Shows the image in the view: at once when it is in memory, else the default picture
     * (defaultResId, when not 0) until it has been fetched.
     */
    public void loadImage(ImageView view, Image image, int defaultResId) {
        view.setTag(image);
        Bitmap bitmap = getCachedBitmap(image);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        if (image == null || !image.isValid()) {
            return;
        }
        synchronized (this.lock) {
            if (this.mPaused) {
                this.mPausedViews.add(view);
                return;
            }
        }
        TaskExecutor.execute(new ImageLoadTask2(this, view));
    }

    /** The picture, processed by the image's processor; null when it can't be had. */
    public Bitmap loadBitmap(Image image, boolean online) {
        Bitmap bitmap = getCachedBitmap(image);
        if (bitmap != null) {
            return bitmap;
        }
        byte[] bytes = loadImageBytes(image, online);
        onImageBytesLoaded(image, bytes);
        return getCachedBitmap(image);
    }

    public byte[] loadBytes(Image image, boolean online) {
        return loadImageBytes(image, online);
    }

    /** The picture's bytes: those in memory, else (when online) fetched from its URL. */
    byte[] loadImageBytes(Image image, boolean online) {
        synchronized (this.lock) {
            ImageCacheEntry entry = this.imageEntries.get(image);
            if (entry != null && entry.mBytes != null) {
                return entry.mBytes;
            }
        }
        String url = image.getUrl();
        if (!online || TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            YellowPageLogger.debug("ImageLoader", "cannot load " + url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Keeps the fetched bytes and their processed bitmap; no bytes forgets the image. */
    void onImageBytesLoaded(Image image, byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes != null) {
            Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            bitmap = decoded == null ? null : image.proccessImage(decoded);
        }
        synchronized (this.lock) {
            if (bitmap == null) {
                this.imageEntries.remove(image);
                this.pendingViews.remove(image);
                return;
            }
            ImageCacheEntry entry = this.imageEntries.get(image);
            if (entry == null) {
                entry = new ImageCacheEntry();
                this.imageEntries.put(image, entry);
            }
            entry.mBytes = bytes;
            entry.bitmapRef = new SoftReference<Bitmap>(bitmap);
            entry.state = State.LOADED;
        }
    }

    private Bitmap getCachedBitmap(Image image) {
        synchronized (this.lock) {
            ImageCacheEntry entry = image == null ? null : this.imageEntries.get(image);
            return entry != null && entry.state == State.LOADED && entry.bitmapRef != null ? entry.bitmapRef.get() : null;
        }
    }

    private void bindLoaded(Image image) {
        Bitmap bitmap = getCachedBitmap(image);
        LinkedList<ImageView> views;
        synchronized (this.lock) {
            views = this.pendingViews.remove(image);
        }
        if (bitmap == null || views == null) {
            return;
        }
        for (ImageView view : views) {
            // A recycled view that shows another image by now keeps it.
            if (image.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }

    public void pause() {
        synchronized (this.lock) {
            this.mPaused = true;
        }
    }

    /** Starts the loads that were asked for while paused. */
    public void resume() {
        List<ImageView> views;
        synchronized (this.lock) {
            this.mPaused = false;
            views = new ArrayList<ImageView>(this.mPausedViews);
            this.mPausedViews.clear();
        }
        for (ImageView view : views) {
            TaskExecutor.execute(new ImageLoadTask2(this, view));
        }
    }

    /** The view waits for no image any more. */
    public void cancel(ImageView view) {
        synchronized (this.lock) {
            this.mPausedViews.remove(view);
            for (LinkedList<ImageView> views : this.pendingViews.values()) {
                views.remove(view);
            }
        }
        view.setTag(null);
    }
}
