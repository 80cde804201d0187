package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.text.TextUtils;

import miui.mihome.app.screenelement.ScreenContext;

class ResourceBitmapSource extends BaseElement {
    private String lastKey;

    public ResourceBitmapSource(ScreenContext context) {
        super(context);
    }

    @Override
    public Bitmap getBitmap(String key) {
        // Reloads when the key changes or the cached bitmap was recycled; otherwise returns the
        // cached one, which may be null.
        if ((mBitmap != null && mBitmap.isRecycled()) || !TextUtils.equals(lastKey, key)) {
            lastKey = key;
            mBitmap = mScreenContext.getContext().mResourceManager.getBitmap(key);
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
