/*
 * LRU cache of image entries whose size is each entry's bitmap byte count, so its limit is a byte
 * budget; entries without a bitmap count as zero.
 */
package miui.mihome.app.screenelement;

import com.xiaomi.common.library.cache.LruCache;

class BitmapLruCache extends LruCache<String, ImageEntry> {
    final ResourceManager owner;

    BitmapLruCache(ResourceManager owner, int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    @Override
    protected int sizeOf(String url, ImageEntry value) {
        return value != null && value.mBitmap != null ? value.mBitmap.getByteCount() : 0;
    }
}
