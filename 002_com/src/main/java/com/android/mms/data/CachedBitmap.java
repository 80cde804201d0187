/*
 * Pairs a softly referenced Bitmap, clearable under memory pressure, with an int state.
 */
package com.android.mms.data;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class CachedBitmap {
    SoftReference<Bitmap> bitmap;
    int state;

    CachedBitmap() {
    }
}
