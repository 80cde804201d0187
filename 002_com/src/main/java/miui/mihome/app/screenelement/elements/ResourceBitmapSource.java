/*
 * Caches the bitmap looked up in resourceCache for the last key requested.
 */
package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementRoot;

/**
 * An image's bitmap from the screen's own resources, by its src.
 */
class ResourceBitmapSource extends BaseBitmapElement {
    private String lastKey;
    private Bitmap mBitmap;

    public ResourceBitmapSource(ScreenElementRoot context) {
        super(context);
    }

    @Override
    public Bitmap getBitmap(String key) {
        // Looks up again only when the key changes or the cached bitmap was recycled;
        // TextUtils.equals treats two nulls as equal.
        if ((mBitmap != null && mBitmap.isRecycled()) || !TextUtils.equals(lastKey, key)) {
            lastKey = key;
            mBitmap = mRoot.getContext().resourceCache.getBitmap(key);
        }
        return mBitmap;
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared so the next request looks up anew.
        lastKey = null;
        mBitmap = null;
    }
}
