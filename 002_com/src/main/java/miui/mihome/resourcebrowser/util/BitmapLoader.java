/*
 * Loads image bitmaps by key or file path into an LruBitmapCache that keeps entries near the
 * current list position, either synchronously or through BitmapLoadTask in the background. A
 * recycled bitmap found in the cache is dropped when it is read. loadAsync skips a key that is
 * already loading, and it skips a delay key whose last load time is less than five seconds old.
 * After clearCache(true) shuts the executors down, loadAsync does nothing.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bitmap loader
 *
 */
public class BitmapLoader {
	/**
	 * Keys/paths of image files that have been requesting
	 */
	HashSet<String> loadingKeys = new HashSet<String>();

	ExecutorService fileExecutor = Executors.newFixedThreadPool(2);
	ExecutorService bitmapExecutor = Executors.newFixedThreadPool(4);
	/**
	 * Cache for image files
	 */
	protected LruBitmapCache cache;

	protected int requestWidth;
	protected int requestHeight;
	HashMap<String, Long> lastLoadTimes = new HashMap<String, Long>();
	LoadCallback loadListener = null;
	public void setLoadListener(LoadCallback loadListener) {
		this.loadListener = loadListener;
	}

	public BitmapLoader() {
		// Three is also the minimum size that LruBitmapCache accepts.
		this(3);
	}

	public BitmapLoader(int cacheSize) {
		cache = new LruBitmapCache(this, cacheSize);
	}

	public void setRequestSize(int requestWidth, int requestHeight) {
		this.requestWidth = requestWidth;
		this.requestHeight = requestHeight;
	}

	public void setCurrentPosition(int position) {
		cache.setCurrentPosition(position);
	}

	public int getCurrentPosition() {
		return cache.getCurrentPosition();
	}

	Handler mHandler = new ResultHandler(this);

	public Bitmap getCachedBitmap(String key) {
		Bitmap bitmap = cache.getBitmap(key);
		if (bitmap != null) {
			// A recycled bitmap can no longer be drawn, so it is removed and the caller sees a
			// miss.
			if (bitmap.isRecycled()) {
				cache.removeBitmap(key);
			} else {
				return bitmap;
			}
		}
		return null;
	}

	public Bitmap loadBitmap(String key, int pos, boolean toCache) {
		Bitmap bitmap = getCachedBitmap(key);
		if (bitmap == null) {
			normerio.miui.util.InputStreamLoader source = new normerio.miui.util.InputStreamLoader(key);
			// When the cache is full, the entry farthest from the current position is taken out
			// unrecycled and passed to ImageUtils.getBitmap with the request size; otherwise null
			// is passed.
			Bitmap recycled = cache.evictLeast(true);
			bitmap = normerio.miui.util.ImageUtils.getBitmap(source, this.requestWidth, this.requestHeight,
					recycled);
			if (bitmap != null && toCache) {
				cache.putBitmap(key, bitmap, pos);
			}
		}
		return bitmap;
	}

	public void loadAsync(String key, String deleayKey, int pos) {
		if (TextUtils.isEmpty(key) || cache.getBitmap(key) != null) {
			return;
		}
		if (loadingKeys.contains(key)) {
			return;
		}
		if (fileExecutor.isShutdown()) {
			return;
		}
		Long lastTime = lastLoadTimes.get(deleayKey);
		// Example: if deleayKey was last loaded 3000 ms ago, the request is dropped; at 5000 ms or
		// more, or with no recorded time, it starts.
		if (lastTime == null || System.currentTimeMillis() - lastTime >= 5000) {
			// The key goes into loadingKeys before the task starts, so a repeated call in the
			// meantime returns at the check above.
			loadingKeys.add(key);
			new BitmapLoadTask(this, key, deleayKey, pos).start();
		}
	}

	public void clearCache(boolean unload) {
		cache.clean();
		lastLoadTimes.clear();
		if (unload) {
			fileExecutor.shutdown();
			bitmapExecutor.shutdown();
			mHandler.removeMessages(0);
			mHandler.removeMessages(1);
		}
	}

	public Bitmap loadFromFile(String filePath, int pos) {
		Bitmap bitmap = getCachedBitmap(filePath);
		if (bitmap == null) {
			// Unlike loadBitmap, this decodes at full size and caches whenever decoding succeeds.
			bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				cache.putBitmap(filePath, bitmap, pos);
			}
		}
		return bitmap;
	}
}
