/*
 * Pairs one archive entry name with a softly held decoded bitmap. The collector may clear that
 * bitmap under memory pressure, so callers decode again when getCachedBitmap returns null.
 */
package com.android.contacts.photo;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class PhotoEntry {
    public SoftReference<Bitmap> bitmapRef;
    public String entryName;

    public PhotoEntry(String entryName) {
        this.entryName = entryName;
    }

    public final Bitmap getCachedBitmap() {
        return this.bitmapRef != null ? (Bitmap) this.bitmapRef.get() : null;
    }

    public final void cacheBitmap(Bitmap bitmap) {
        this.bitmapRef = new SoftReference(bitmap);
    }
}
