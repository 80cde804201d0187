/*
 * Pairs a bitmap with its padding rectangle. Callers stamp lastAccessTime themselves, because
 * nothing in this class updates it.
 */
package miui.mihome.app.screenelement;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class CachedBitmap {
    public final Rect mPadding;
    public final Bitmap mBitmap;

    public long lastAccessTime;

    public CachedBitmap(Bitmap bitmap, Rect padding) {
        mBitmap = bitmap;
        mPadding = padding;
    }
}
