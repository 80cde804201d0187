package com.xiaomi.mms.mx.bitmap.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.xiaomi.mms.mx.cache.CacheEntry;
import com.xiaomi.mms.mx.cache.DiskCache2;
import com.xiaomi.mms.mx.cache.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public class BitmapReader {

	/**
	 * Returns the decode sample size for bounds already read into options. reqWidth and reqHeight
	 * must be positive; readScaled only calls it when both are. Example: a 4000x3000 image with
	 * 1000x750 requested rounds 3000/750 to 4. Then 12,000,000/16 = 750,000 is within the
	 * 1,500,000 cap, so 4 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}

			// This offers some additional logic in case the image has a strange
			// aspect ratio. For example, a panorama may have a much larger
			// width than height. In these cases the total pixels might still
			// end up being too large to fit into memory, so we should be more
			// aggressive with sample down the image (=larger inSampleSize).

			final float totalPixels = width * height;

			// Anything more than 2x the requested pixels we'll sample down
			// further
			final float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// A rounded ratio of 0 is raised to at least 1 here, since a non-empty image divided
			// by zero gives infinity.
			while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * Reopens the entry on every attempt because each decode consumes the stream. After an
	 * OutOfMemoryError or a null bitmap, the sample size doubles, for at most 7 attempts (s, 2s
	 * ... 64s). An IOException or a missing stream ends it.
	 */
	private Bitmap decodeWithRetry(DiskCache2 diskcache2, String md5key,
			int initSampleSize, Bitmap.Config prefConfig) {
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		int sampleSize = initSampleSize;
		Bitmap rs = null;
		int retryTimes = 1;
		do {
			CacheEntry entry = null;
			InputStream is = null;
			try {
				entry =  diskcache2.getCacheEntry(md5key);
				is = entry.getInputStream(0);
				if (is != null) {
					opts.inSampleSize = sampleSize;
					opts.inPreferredConfig = prefConfig;
					opts.inJustDecodeBounds = false;
					rs = BitmapFactory.decodeStream(is, null, opts);
				} else {
					return null;
				}
			} catch (final OutOfMemoryError e) {
				Log.v("BitmapReader", "OutOfMemoryError "+retryTimes);
				
			} catch (final IOException e) {
				Log.v("BitmapReader", "IOException " + retryTimes);
				break;
			} finally {
				IoUtils.closeQuietly(is);
				IoUtils.closeQuietly(entry);
			}
			retryTimes++;
			sampleSize = sampleSize << 1;
		} while (rs == null && retryTimes < 8);

		return rs;
	}

	public Bitmap readScaled(DiskCache2 diskcache2, String md5key,
			int maxNumOfPixels, int targetHeight, Bitmap.Config prefConfig)
			throws IOException {
		Bitmap rs = null;
		InputStream is = null;
		int initSampleSize = 1;
		CacheEntry entry = diskcache2.getCacheEntry(md5key);
		try {
			if (entry != null) {
				is = entry.getInputStream(0);
			}
			if (is == null) {
				return null;
			}
			if (maxNumOfPixels > 0 && targetHeight > 0) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, options);
				initSampleSize = calculateInSampleSize(options, maxNumOfPixels, targetHeight);
				// The bounds pass consumed the stream, so it is closed and decodeWithRetry opens a
				// fresh one.
				IoUtils.closeQuietly(entry);
				IoUtils.closeQuietly(is);
			}
			rs = decodeWithRetry(diskcache2, md5key, initSampleSize, prefConfig);
		} finally {
			IoUtils.closeQuietly(entry);
			IoUtils.closeQuietly(is);
		}
		return rs;
	}

	public Bitmap read(DiskCache2 diskcache2, String md5key,
			int maxNumOfPixels, int targetHeight, Bitmap.Config prefConfig) {
		Bitmap rs = null;
		// Serializes reads through this method on the cache object; an IOException is logged and
		// gives null.
		synchronized (diskcache2) {
			try {
				rs = readScaled(diskcache2, md5key, maxNumOfPixels,
						targetHeight, prefConfig);
			} catch (IOException e) {
				Log.e("BitmapReader", "BitmapReader.read error"+e.toString());
			}
		}
		return rs;
	}

}
