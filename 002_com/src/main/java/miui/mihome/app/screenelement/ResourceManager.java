/*
 * Loads and caches image entries, and hands out layout and theme elements and memory files,
 * through a ResourceLoader, choosing density-specific image variants. Images are looked up first
 * in a size-bounded LRU cache and then in a map of weak references, so an entry dropped from the
 * LRU is still found while something else holds it, and a hit there puts it back in the LRU. Loads
 * run either synchronously (loadUnit) or through an AsyncImageTask (loadAsync). Keys that fail to
 * load are remembered and not retried until finish. Density setters should be called before the
 * first load, because loadUnitInternal reads them and may fix extraDensity for good.
 */
package miui.mihome.app.screenelement;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.MemoryFile;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.common.library.cache.LruCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

import org.w3c.dom.Element;

public class ResourceManager {
    /**
     * Strong cache measured in bitmap bytes by BitmapLruCache.sizeOf; setCacheSize can change the
     * limit. Every access is synchronized on the cache itself.
     */
    protected final LruCache<String, ImageEntry> memoryCache = new BitmapLruCache(this, 0x40000000);
    /**
     * Second-level lookup by key; entries here outlive LRU eviction while they are reachable
     * elsewhere, and cleared references are removed lazily by getCachedUnit.
     */
    protected final HashMap<String, WeakReference<ImageEntry>> weakCache;
    /**
     * Keys whose load returned null; loadUnit and loadAsync return null for them without calling
     * the loader until finish clears the set.
     */
    private final HashSet<String> failedKeys = new HashSet();
    private final HashMap<String, Bitmap> mutableBitmaps = new HashMap<>();
    /**
     * Keys with an asynchronous load in flight, so repeated loadAsync calls don't start duplicate
     * tasks; finish clears it.
     */
    final HashSet<String> loadingKeys = new HashSet();
    private final ResourceLoader loader;
    private int defaultDensity;
    private String extraResourceSuffix;
    private int mTargetDensity;
    private int smallestWidth;
    private int extraDensity;

    /** Images unused this long (ms) leave the strong cache; 0 keeps them until evicted by size. */
    private final long inactiveTime;
    /** The shortest time (ms) between two such sweeps. */
    private final long checkInterval;
    /**
     * Time of the last sweep; it starts at 0, so the first loadUnit call can sweep.
     */
    private long lastCheckTime;

    public ResourceManager(ResourceLoader resourceLoader) {
        this(resourceLoader, 0L, 0L);
    }

    public ResourceManager(ResourceLoader resourceLoader, long inactiveTime, long checkInterval) {
        this.loader = resourceLoader;
        this.weakCache = new HashMap();
        this.inactiveTime = inactiveTime;
        this.checkInterval = checkInterval;
    }

    /** Drops the images not drawn for inactiveTime from the strong cache; the weak map still finds those in use. */
    private void checkCache() {
        long now = System.currentTimeMillis();
        // Sweeping is off when inactiveTime is 0 or less, and otherwise runs at most once per
        // checkInterval; e.g. with inactiveTime 60000 and checkInterval 10000, it runs at most
        // every 10 s and drops entries not read for over 60 s.
        if (this.inactiveTime <= 0 || now - this.lastCheckTime < this.checkInterval) {
            return;
        }
        this.lastCheckTime = now;
        synchronized (this.memoryCache) {
            // Iterating over a snapshot lets entries be removed from the cache inside the loop.
            for (java.util.Map.Entry<String, ImageEntry> e : this.memoryCache.snapshot().entrySet()) {
                if (now - e.getValue().lastAccessTime > this.inactiveTime) {
                    this.memoryCache.remove(e.getKey());
                }
            }
        }
    }

    public void pause() {
    }

    public void finish(boolean clearCache) {
        if (clearCache) {
            synchronized (this.memoryCache) {
                this.memoryCache.evictAll();
            }

            synchronized (this.weakCache) {
                this.weakCache.clear();
            }
        }

        // Failed and loading keys are cleared whether or not the caches are, so a later load
        // retries images that failed before.
        synchronized (this.failedKeys) {
            this.failedKeys.clear();
        }

        synchronized (this.loadingKeys) {
            this.loadingKeys.clear();
        }

    }

    public void setCacheSize(int size) {
        synchronized (this.memoryCache) {
            // The new limit is in bytes, as sizeOf counts them.
            this.memoryCache.resize(size);
        }
    }

    public MemoryFile openMemoryFile(String key) {
        return this.loader.loadFile(key);
    }

    public Bitmap getBitmap(String key) {
        ImageEntry entry = this.loadUnit(key);
        return entry != null ? entry.mBitmap : null;
    }

    public Drawable getDrawable(String key) {
        ImageEntry entry = this.loadUnit(key);
        BitmapDrawable layout = null;
        if (entry != null && entry.mBitmap != null) {
            Bitmap theme = entry.mBitmap;
            // An entry with a nine-patch becomes a NinePatchDrawable built from the bitmap's own
            // chunk and the entry's padding, with the key as its source name; any other becomes a
            // BitmapDrawable. Both use mTargetDensity, and null comes back when there is no entry
            // or bitmap.
            if (entry.mNinePatch != null) {
                NinePatchDrawable layout1 = new NinePatchDrawable(theme, theme.getNinePatchChunk(), entry.mPadding, key);
                layout1.setTargetDensity(this.mTargetDensity);
                return layout1;
            }

            layout = new BitmapDrawable(theme);
            layout.setTargetDensity(this.mTargetDensity);
        }

        return layout;
    }

    /**
     * A blank mutable bitmap of at least width x height for an element's own drawing (an image's
     * mask cache), kept under key: the same key gets the same bitmap back while it is big enough.
     */
    public Bitmap getMutableBitmap(int width, int height, String key) {
        synchronized (this.mutableBitmaps) {
            Bitmap bitmap = this.mutableBitmaps.get(key);
            // A stored bitmap is replaced when either side is too small and is reused as is
            // otherwise, so callers may get one larger than asked; e.g. with 200x100 stored, a
            // request for 150x120 makes a new 150x120 bitmap under the key. Nothing here erases a
            // reused bitmap.
            if (bitmap == null || bitmap.getWidth() < width || bitmap.getHeight() < height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                this.mutableBitmaps.put(key, bitmap);
            }
            return bitmap;
        }
    }

    public NinePatch getNinePatch(String key) {
        ImageEntry entry = this.loadUnit(key);
        return entry != null ? entry.mNinePatch : null;
    }

    public Element getLayoutElement() {
        return this.loader.loadLayoutElement();
    }

    public Element getThemeElement() {
        return this.loader.loadThemeElement();
    }

    /**
     * Empties only the strong cache; the weak map is kept, so images still held elsewhere are
     * found again and put back.
     */
    public void clear() {
        synchronized (this.memoryCache) {
            this.memoryCache.evictAll();
        }

    }

    public void clear(String key) {
        synchronized (this.memoryCache) {
            this.memoryCache.remove(key);
        }

    }

    public ImageEntry loadUnit(String key) {
        // Only this synchronous path runs the inactivity sweep; an empty or null key gives null
        // without a lookup.
        checkCache();
        if (!TextUtils.isEmpty(key)) {
            ImageEntry e = this.getCachedUnit(key);
            if (e != null) {
                return e;
            } else {
                // A key that failed before is not reloaded; the load below either caches its
                // result or records the failure.
                synchronized (this.failedKeys) {
                    if (this.failedKeys.contains(key)) {
                        return null;
                    }
                }

                Log.i("ResourceManager", "load image " + key);
                return this.loadUnitInternal(key);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a cached entry at once, or null for an empty or failed key; otherwise it returns a
     * placeholder with mLoading set while an AsyncImageTask loads the image.
     */
    public ImageEntry loadAsync(String key, ImageLoadListener lstn) {
        if (!TextUtils.isEmpty(key)) {
            ImageEntry e = this.getCachedUnit(key);
            if (e != null) {
                return e;
            } else {
                synchronized (this.failedKeys) {
                    if (this.failedKeys.contains(key)) {
                        return null;
                    }
                }

                synchronized (this.loadingKeys) {
                    if (this.loadingKeys.contains(key)) {
                        // A load for this key is already running, so a new placeholder is returned
                        // and this lstn is dropped; only the listener of the call that started the
                        // load is given to the task.
                        e = new ImageEntry();
                        e.mLoading = true;
                        return e;
                    } else {
                        // Checked again under the loadingKeys lock because the image may have been
                        // cached since the first lookup; this keeps a second load from starting.
                        e = this.getCachedUnit(key);
                        if (e != null) {
                            return e;
                        } else {
                            this.loadingKeys.add(key);
                            Log.i("ResourceManager", "load image async: " + key);
                            AsyncImageTask t = new AsyncImageTask(this, lstn);
                            t.execute(new String[]{key});
                            e = new ImageEntry();
                            e.mLoading = true;
                            return e;
                        }
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Loads one image synchronously, trying the density-specific variant under extraResourceSuffix
     * first and then the plain key, and stores it in both caches or records the key as failed.
     */
    ImageEntry loadUnitInternal(String key) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inTargetDensity = this.mTargetDensity;
        boolean fromExtra = false;
        // without an explicit extra density, derive one from the smallest width
        if (this.extraDensity <= 0 && this.smallestWidth > 0) {
            // The derived value is written to the field, so it stays fixed even if
            // setSmallestWidth is called later; e.g. width 720 gives 720 * 240 / 480 = 360, and
            // integer division turns 601 into 300.
            this.extraDensity = this.smallestWidth * 240 / 480;
        }

        ImageEntry bitmap = null;
        // E.g. after setExtraDensity(320), the path is "den320/" + key, decoded with inDensity 360
        // from mapDensity; with only a smallest width of 720 it is "sw720/" + key at 360. Both
        // setters assign the suffix, and the later call wins.
        if (this.extraDensity > 0) {
            Log.i("ResourceManager", "try to load resource from extra resource: sw:" + this.smallestWidth + "  den:" + this.extraDensity + " of " + key);
            options.inDensity = this.extraDensity;
            bitmap = this.loader.loadBitmap(this.extraResourceSuffix + "/" + key, options);
            if (bitmap != null) {
                fromExtra = true;
            } else {
                fromExtra = false;
            }
        }

        // A miss on the extra variant, or no extra density at all, loads the plain key at
        // defaultDensity.
        if (bitmap == null) {
            options.inDensity = this.defaultDensity;
            bitmap = this.loader.loadBitmap(key, options);
        }

        if (bitmap != null) {
            if (fromExtra) {
                Log.i("ResourceManager", "load image from extra resource: " + this.extraResourceSuffix + " of " + key);
            }

            bitmap.mKey = key;
            bitmap.mWeakRefCache = this.weakCache;
            // The options ask for scaling to mTargetDensity at decode time; the bitmap's density
            // is then set to 0 (Bitmap.DENSITY_NONE) so drawables built from it don't scale it by
            // density again.
            bitmap.mBitmap.setDensity(0);
            bitmap.lastAccessTime = System.currentTimeMillis();
            // The entry goes into both caches so that LRU eviction alone doesn't lose it while it
            // is in use.
            synchronized (this.memoryCache) {
                this.memoryCache.put(key, bitmap);
            }

            synchronized (this.weakCache) {
                this.weakCache.put(key, new WeakReference(bitmap));
            }
        } else {
            // The failure is remembered, so each later loadUnit or loadAsync for this key returns
            // null at once.
            synchronized (this.failedKeys) {
                this.failedKeys.add(key);
                Log.e("ResourceManager", "fail to load image: " + key);
            }
        }

        return bitmap;
    }

    /**
     * Two-level lookup: an LRU hit refreshes lastAccessTime and re-creates a missing or cleared
     * weak reference; a live weak-map hit is refreshed and put back into the LRU; a cleared
     * reference is removed and null is returned.
     */
    private ImageEntry getCachedUnit(String key) {
        ImageEntry e;
        synchronized (this.memoryCache) {
            e = (ImageEntry) this.memoryCache.get(key);
        }

        WeakReference r;
        synchronized (this.weakCache) {
            r = (WeakReference) this.weakCache.get(key);
        }

        if (e != null) {
            e.lastAccessTime = System.currentTimeMillis();
            if (r == null || r.get() == null) {
                synchronized (this.weakCache) {
                    this.weakCache.put(key, new WeakReference(e));
                }
            }
        } else {
            if (r == null) {
                return null;
            }

            e = (ImageEntry) r.get();
            if (e != null) {
                e.lastAccessTime = System.currentTimeMillis();
                synchronized (this.memoryCache) {
                    this.memoryCache.put(key, e);
                }
            } else {
                synchronized (this.weakCache) {
                    this.weakCache.remove(key);
                }
            }
        }

        return e;
    }

    public void resume() {
    }

    public void setDefaultDensity(int defaultDensity) {
        this.defaultDensity = defaultDensity;
    }

    public void setTargetDensity(int targetDensity) {
        this.mTargetDensity = targetDensity;
    }

    /**
     * The smallest width also renames the extra folder to "sw" plus the width; if setExtraDensity
     * ran before, its density stays but its "den" folder name is replaced.
     */
    public void setSmallestWidth(int sw) {
        this.smallestWidth = sw;
        this.extraResourceSuffix = "sw" + this.smallestWidth;
    }

    public void setExtraDensity(int density) {
        // The folder name keeps the density as given, while decoding uses the mapped value.
        this.extraResourceSuffix = "den" + density;
        this.extraDensity = mapDensity(density);
    }

    /**
     * Maps 320 to 360 and 480 to 540; any other density passes through unchanged.
     */
    public static int mapDensity(int density) {
        if (density == 320) {
            return 360;
        } else {
            return density == 480 ? 540 : density;
        }
    }
}
