package miui.mihome.app.screenelement.elements;

import android.graphics.Bitmap;
import android.text.TextUtils;

import miui.mihome.app.screenelement.Root;

class AsyncBitmapElement extends BitmapElement {
    String pendingKey;
    String currentKey;
    Object mLock;

    public AsyncBitmapElement(Root root) {
        super(root);
        this.mLock = new Object();
    }

    // Returns the bitmap loaded so far and starts an async load when the key changed.
    @Override
    public Bitmap getBitmap(String data) {
        // Read once so the check and the return use the same bitmap, even if the field changes
        // meanwhile.
        Bitmap result = this.mBitmap;
        if ((result != null && result.isRecycled()) || !TextUtils.equals(this.currentKey, data)) {
            synchronized (this.mLock) {
                if (result != null && result.isRecycled()) {
                    // A recycled bitmap cannot be drawn; forget it so its key is loaded again.
                    if (this.mBitmap == result) {
                        this.mBitmap = null;
                        this.currentKey = null;
                    }
                    result = null;
                }
                // Skip when this key is already loading or already current, so repeated draws
                // start at most one task per key.
                if (!(TextUtils.equals(this.pendingKey, data) || TextUtils.equals(this.currentKey, data))) {
                    this.pendingKey = data;
                    new BitmapLoadTask(this).execute(new String[]{data});
                }
            }
        }
        // Until the task delivers, this is the previous bitmap or null.
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing both keys under the lock makes the next getBitmap start a fresh load.
        synchronized (this.mLock) {
            this.currentKey = null;
            this.pendingKey = null;
            this.mBitmap = null;
        }
    }
}
