/*
 * Holds one cached preview drawable and its timestamp, tied to the owning PreviewImageCache.
 */
package com.android.mms.ui;

import android.graphics.drawable.Drawable;

class CachedDrawable
{
    public Drawable drawable;
    public long timestamp;
    final PreviewImageCache cache;

    CachedDrawable(PreviewImageCache paramPreviewImageCache)
    {
        this.cache = paramPreviewImageCache;
    }
}
