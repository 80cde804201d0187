/*
 * Receives the bitmap once an image has finished loading.
 */
package miui.provider.yellowpage.utils;

import android.graphics.Bitmap;

public interface ImageCallback {
    void onLoaded(Bitmap bitmap);
}
