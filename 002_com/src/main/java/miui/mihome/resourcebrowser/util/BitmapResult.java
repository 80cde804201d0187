/*
 * Holds one loaded bitmap, with flags saying whether it came from a cache and whether it is a
 * placeholder.
 */
package miui.mihome.resourcebrowser.util;

import android.graphics.Bitmap;

public class BitmapResult {
    public Bitmap bitmap;
    public boolean fromCache;
    public boolean isPlaceholder;

    public BitmapResult(boolean fromCache, boolean isPlaceholder, Bitmap bitmap) {
        this.fromCache = fromCache;
        this.isPlaceholder = isPlaceholder;
        this.bitmap = bitmap;
    }
}
