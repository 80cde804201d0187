package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenElementRoot;

class ResourceBitmapSource extends BaseElement {
    private String lastKey;

    public ResourceBitmapSource(ScreenElementRoot context) {
        super(context);
    }

    @Override
    public Bitmap getBitmap(String key) {
        // Reloads when the key changes or the cached bitmap was recycled; otherwise returns the
        // cached one, which may be null.
        if ((mBitmap != null && mBitmap.isRecycled()) || !TextUtils.equals(lastKey, key)) {
            lastKey = key;
            mBitmap = mRoot.getContext().mResourceManager.getBitmap(key);
        }
        return mBitmap;
    }

    @Override
    public void finish() {
        super.finish();
        lastKey = null;
        mBitmap = null;
    }
}
