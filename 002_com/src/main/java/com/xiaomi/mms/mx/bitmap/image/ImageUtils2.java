/*
 * Loads bitmaps through an ImageCache by key, checking the memory cache before asking the cache to
 * load the bitmap at the requested size.
 */
package com.xiaomi.mms.mx.bitmap.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mms.mx.app.AppGlobals;
import com.xiaomi.mms.mx.cache.ImageCache;

public final class ImageUtils2 {

	public static Bitmap loadImage(final ImageCache cache, final String md5Key) {
		Bitmap rs = null;
		if (TextUtils.isEmpty(md5Key)) {
			Log.e("ImageUtils", "this url is invalid");
		} else {
			int width = AppGlobals.getDefaultImgWidth();
			int height = AppGlobals.getDefaultImgHeight();
			// The load key appends the default size, so key abc with 300-pixel defaults becomes
			// abc#300#300. An empty key only logs and returns null.
			String loadKey = new StringBuilder(md5Key).append("#")
					.append(width).append("#").append(height).toString();
			rs = loadCached(cache, loadKey, width, height);
			
			return rs;
		}

		return rs;
	}

	public static Bitmap loadCached(final ImageCache cache, final String url,
			final int width, final int height) {

		Bitmap rs = null;
		if (TextUtils.isEmpty(url)) {
			Log.d("ImageUtils", "this key is invalid");
		} else {
			rs = cache.getBitmapFromMemCache(url);
			if (rs != null) {
				return rs;
			}

			// On a memory-cache miss, the call falls through to loadBitmap with the same key and
			// size.
			rs = cache.loadBitmap(url, width, height, null);
		}
		return rs;
	}

}
