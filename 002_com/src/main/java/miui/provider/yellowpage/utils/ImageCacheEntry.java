/*
 * Holds one image's load state, bitmap reference and raw bytes.
 */
package miui.provider.yellowpage.utils;

import android.graphics.Bitmap;

import java.lang.ref.Reference;

class ImageCacheEntry {
    Reference<Bitmap> bitmapRef;
    byte[] mBytes;
    ImageLoader.State state;
}
