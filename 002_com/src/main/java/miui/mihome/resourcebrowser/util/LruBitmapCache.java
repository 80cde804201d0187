/*
 * Limits bitmaps by count and evicts by distance from a current list position rather than by age.
 * Three structures are kept in step: the key-to-bitmap map, and the lists keys and positions,
 * whose index i describes the same entry. putBitmap first makes room through evictLeast, which
 * removes the entry farthest from currentPosition only once the cache is full. Methods that change
 * the cache are synchronized on it, while getBitmap reads the synchronized map without that lock.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LruBitmapCache {
    /** Cache holding loaded bitmaps */
    private Map<String, Bitmap> bitmaps;
    ArrayList<String> keys;
    ArrayList<Integer> positions;
    private int cacheSize;
    final BitmapLoader loader;

    public LruBitmapCache(BitmapLoader loader, int cacheSize) {
        this.loader = loader;
        // The size is at least 3, and setCacheSize makes it odd: a request of 4 becomes 5, so the
        // window reaches two positions on each side of the current one.
        this.setCacheSize(Math.max(3, cacheSize));
        this.bitmaps = Collections.synchronizedMap(new HashMap<String, Bitmap>(this.cacheSize));
        this.keys = new ArrayList<String>(this.cacheSize);
        this.positions = new ArrayList<Integer>(this.cacheSize);
    }

    public void setCacheSize(int size) {
        if (size > 1 && size != this.cacheSize) {
            this.cacheSize = size;
            // An odd count keeps the window symmetric around the current position.
            if ((this.cacheSize & 1) == 0) {
                this.cacheSize++;
            }
        }
    }

    public Bitmap getBitmap(String key) {
        return this.bitmaps.get(key);
    }

    public synchronized void putBitmap(String key, Bitmap b, int pos) {
        if (bitmaps.containsKey(key)) {
            return;
        }
        evictLeast(false);
        bitmaps.put(key, b);
        keys.add(key);
        positions.add(pos);
    }


    private int currentPosition;
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }


    public boolean isNearPosition(int position) {
        // Example: with cacheSize 5 and currentPosition 10, positions 8 through 12 are near.
        return Math.abs(position - currentPosition) <= cacheSize / 2;
    }

    public synchronized void clean() { // the loaders' threads put, evict and remove meanwhile
        // Every cached bitmap is recycled, so callers must not keep drawing one they got earlier.
        synchronized (keys) {
            for (String key : keys) {
                Bitmap bitmap = this.bitmaps.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            keys.clear();
        }
        bitmaps.clear();
        positions.clear();
    }


    public boolean isFull() {
        return bitmaps.size() >= cacheSize;
    }


    /**
     * @return index of location that should be evicited
     */
    private int findEvictIndex(int pos) {
        int index = positions.indexOf(pos);
        // An entry already at pos is chosen directly. Otherwise a search runs only if pos is the
        // current position or the cache is full. Example: positions [3, 9, 12] with current 10 and
        // a full cache give index 0, since 3 is 7 away.
        if (index < 0 && (pos == currentPosition || isFull())) {
            index = positions.isEmpty() ? -1 : 0;
            for (int i = 1; i < positions.size(); ++i) {
                if (Math.abs(currentPosition - positions.get(i))  >
                        Math.abs(currentPosition - positions.get(index))) {
                    index = i;
                }
            }
        }
        return index;
    }

    synchronized void removeBitmap(String key) {
        if (bitmaps.containsKey(key)) {
            bitmaps.remove(key);
            // keys and positions share indices, so the same index removes the matching position.
            final int index = keys.indexOf(key);
            positions.remove(index);
            keys.remove(index);
        }
    }

	public Bitmap evictLeast(boolean returnBitmap) {
		// With pos -999, a victim is found only if some entry has that position, the current
		// position equals it, or the cache is full.
		return evictAt(returnBitmap, -999);
	}

	/**
     * @return the evicted bitmap if returnBitmap is set, otherwise null
     */
    public synchronized Bitmap evictAt(boolean returnBitmap, final int pos) {
        int index = findEvictIndex(pos);
        Bitmap evicted = null;
        if (index >= 0 && index < positions.size()) {
            evicted = bitmaps.remove(keys.get(index));
            if (evicted != null) {
                // Without returnBitmap the bitmap is recycled at once; with it, the caller takes
                // over an unrecycled bitmap.
                if (!returnBitmap) {
                    evicted.recycle();
                    evicted = null;
                }
            }
            // The key and position are removed even if the map held no bitmap for the key, which
            // keeps the lists aligned.
            keys.remove(index);
            positions.remove(index);
        }
        return evicted;
    }
}
