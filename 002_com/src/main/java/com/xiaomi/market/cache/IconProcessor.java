/*
 * Turns an app icon bitmap into a tile. The icon is scaled to the market icon size and its alpha
 * is faded through a cached edge mask. Its average color is then pushed into a restricted hue
 * range with fixed brightness and saturation. That color tints a cached background bitmap, and the
 * icon is drawn on top into a new ARGB_8888 bitmap. Resource bitmaps sit in a soft-reference map,
 * so memory pressure can reclaim them and they are decoded again on demand. The icon size is
 * static, so every instance uses the size read by the most recent constructor.
 */
package com.xiaomi.market.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.miui.selterix.R;
import com.xiaomi.market.model.ImageProcessor;

import java.lang.ref.SoftReference;
import java.util.HashMap;

class IconProcessor implements ImageProcessor {
	/**
	 * Keyed by drawable resource id, with values already scaled to icon size; a reference cleared
	 * by the garbage collector just triggers a fresh decode in getCachedBitmap.
	 */
	private HashMap<Integer, SoftReference<Bitmap>> iconCache = new HashMap<Integer, SoftReference<Bitmap>>();
	private Context mContext;
	private static int iconWidth;
	private static int iconHeight;

	public IconProcessor(Context context) {
		mContext = context;
		// Stores the display density in ImageUtils2.pendingCount, which scaleToIconSize later
		// stamps onto every scaled bitmap.
		ImageUtils2.pendingCount = ImageUtils2.resources.getDisplayMetrics().densityDpi;
		iconWidth = iconHeight = ImageUtils2.resources.getDimensionPixelSize(R.dimen.market_icon_size);
	}

	/**
	 * Returns the scaled bitmap for a drawable, decoding and scaling it again when it is absent or
	 * its soft reference has been cleared.
	 */
	private Bitmap getCachedBitmap(int resId) {
		SoftReference<Bitmap> ref = iconCache.get(resId);
		Bitmap bitmap = ref != null ? ref.get() : null;
		if (bitmap == null) {
			bitmap = scaleToIconSize(BitmapFactory.decodeResource(ImageUtils2.resources, resId));
			iconCache.put(resId, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	@Override
	public Bitmap processImage(Bitmap image) {
		return composeIcon(image);
	}

	private Bitmap composeIcon(Bitmap image) {
		// Original bitmap will be recycled.
		Bitmap normalizedBitmap = scaleToIconSize(image);
		// createScaledBitmap can hand back the same object when the size already matches; this
		// check keeps that bitmap alive until its pixels are copied below.
		if (normalizedBitmap != image) {
			image.recycle();
		}

		// Edge blur
		int width = normalizedBitmap.getWidth();
		int height = normalizedBitmap.getHeight();
		int[] pixels = new int[width * height];
		normalizedBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// The pixels now live in the array, so the scaled bitmap is released and every later step
		// works on the array alone.
		normalizedBitmap.recycle();
		applyMask(width, height, pixels);

		// Compute average color value
		int[] avg = new int[] { 0, 0, 0 };
		int count = 0, rgb;
		// Pixels whose RGB bits are all zero, such as 0x00000000, are skipped whatever their
		// alpha, so they do not darken the average. If every pixel is skipped, avg stays 0, and
		// black falls into the low-saturation branch like any gray.
		for (int i = width * height - 1; i >= 0; i--) {
			rgb = pixels[i] & 0xffffff;
			if (rgb > 0) {
				int[] components = toRgbComponents(rgb);
				avg[0] += components[0];
				avg[1] += components[1];
				avg[2] += components[2];
				count++;
			}
		}
		if (count > 0) {
			avg[0] /= count;
			avg[1] /= count;
			avg[2] /= count;
		}
		rgb = packRgb(avg);

		// For image with low saturation, tint the background black
		int pureColor = 0;
		if (getSaturation(rgb) < 0.02) {
			rgb = pureColor;
		} else {
			// The average hue's 0–360 range is squeezed onto two allowed bands, 100–110 and
			// 190–275 (95 degrees in total). For example, hue 180 gives offset 180*95/360 = 47.5.
			// That exceeds the first band's width of 10, leaving 37.5, which lands at 190+37.5 =
			// 227.5.
			int[][] leftColors = { { 100, 110 }, { 190, 275 } };
			int totalHueWidth = 0;
			for (int i = 0; i < leftColors.length; i++)
				totalHueWidth += leftColors[i][1] - leftColors[i][0];
			float hue = getHue(rgb);
			float hueOffset = hue * totalHueWidth / 360f;
			for (int i = 0; i < leftColors.length; i++) {
				int hueWidth = leftColors[i][1] - leftColors[i][0];
				if (hueOffset > hueWidth) {
					hueOffset -= hueWidth;
				} else {
					hue = leftColors[i][0] + hueOffset;
					break;
				}
			}

			// adjustHue keeps the min and max channels, so only the hue moves here; brightness and
			// saturation are then forced to 0.6 and 0.4.
			rgb = adjustHue(rgb, hue);

			float brightness = 0.6f;
			rgb = adjustBrightness(rgb, brightness);

			float saturation = 0.4f;
			rgb = adjustSaturation(rgb, saturation);
		}

		// Color filter
		int[] meanColor = toRgbComponents(rgb);
		// The output is always iconWidth by iconHeight, and both the tinted background and the
		// icon are drawn from the top-left corner at their own sizes.
		Bitmap base = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(base);
		Bitmap bgNormal = getCachedBitmap(R.drawable.market_icon_background);
		if (bgNormal != null) {
			int bgWidth = bgNormal.getWidth();
			int bgHeight = bgNormal.getHeight();
			int[] bgPixels = new int[bgWidth * bgHeight];
			bgNormal.getPixels(bgPixels, 0, bgWidth, 0, 0, bgWidth, bgHeight);

			// Each background channel is multiplied by the matching mean component and divided by
			// 256, and the background's alpha is kept; for example, red 200 with mean red 128
			// becomes 100. The unsigned shift matters because red<<16 times up to 255 can exceed
			// Integer.MAX_VALUE, and >>> reads that product as unsigned.
			for (int i = bgPixels.length - 1; i >= 0; i--) {
				int alpha = bgPixels[i];
				int red = bgPixels[i] & 0xff0000;
				int green = bgPixels[i] & 0x00ff00;
				int blue = bgPixels[i] & 0x0000ff;
				bgPixels[i] = ((((red * meanColor[0]) >>> 8) & 0x00ff0000))
						| ((((green * meanColor[1]) >>> 8) & 0x0000ff00))
						| ((((blue * meanColor[2]) >>> 8) & 0x000000ff))
						| (alpha & 0xff000000);
			}
			canvas.drawBitmap(bgPixels, 0, bgWidth, 0, 0, bgWidth, bgHeight, true, null);
		}
		// Drawn after the background with alpha enabled, so the masked icon edges blend over the
		// tint.
		canvas.drawBitmap(pixels, 0, width, 0, 0, width, height, true, null);
		return base;
	}

	/**
	 * Always produces an iconWidth by iconHeight bitmap with filtering, tagged with the density
	 * saved by the constructor.
	 */
	private Bitmap scaleToIconSize(Bitmap src) {
		Bitmap bitmap = Bitmap.createScaledBitmap(src, iconWidth, iconHeight, true);
		bitmap.setDensity(ImageUtils2.pendingCount);
		return bitmap;
	}

	// Generate edge blur around the icon
	private void applyMask(int width, int height, int[] pixels) {
		Bitmap blurMask = getCachedBitmap(R.drawable.market_icon_mask);
		if (blurMask != null) {
			int maskWidth = blurMask.getWidth();
			int maskHeight = blurMask.getHeight();
			// The mask is applied only when it is at least as large as the icon. Its centered
			// icon-sized region is read with stride width, so maskPixels[i] lines up with
			// pixels[i].
			if (maskWidth >= width && maskHeight >= height) {
				int[] maskPixels = new int[maskWidth * maskHeight];
				blurMask.getPixels(maskPixels, 0, width, (maskWidth - width) / 2, (maskHeight - height) / 2, width,
						height);
				// The new alpha is icon alpha times mask alpha over 255, with RGB unchanged; for
				// example, 200 and 128 give 100. The >>> keeps the top byte unsigned.
				for (int i = width * height - 1; i >= 0; i--)
					pixels[i] = (pixels[i] & 0x00ffffff)
							+ ((((pixels[i] >>> 24) * (maskPixels[i] >>> 24) / 255) << 24));
			}
		}
	}

	/**
	 * Splits packed 0xRRGGBB into {r, g, b} and drops any alpha bits.
	 */
	private int[] toRgbComponents(int rgb) {
		return new int[] { (rgb & 0xff0000) >> 16, (rgb & 0x00ff00) >> 8, rgb & 0x0000ff };
	}

	/**
	 * Inverse of toRgbComponents; each component must be 0–255, since a larger value would spill
	 * into the next channel's bits.
	 */
	private int packRgb(int[] components) {
		return ((((components[0] << 8) + components[1]) << 8) + components[2]);
	}

	/**
	 * Scales all channels so the largest becomes brightness*255 while keeping their ratios; for
	 * example, (100, 50, 0) at 0.6 becomes (153, 76, 0). Black is returned unchanged.
	 */
	private int adjustBrightness(int rgb, float brightness) {
		int[] components = toRgbComponents(rgb);
		int max = Math.max(components[0], Math.max(components[1], components[2]));
		if (max != 0) {
			float currentBrightness = max * 1.0f / 255;
			components[0] = (int) (components[0] * brightness / currentBrightness);
			components[1] = (int) (components[1] * brightness / currentBrightness);
			components[2] = (int) (components[2] * brightness / currentBrightness);
			rgb = packRgb(components);
		}
		return rgb;
	}

	/**
	 * HSV-style saturation (max-min)/max, which is 0 for black and for any gray.
	 */
	private float getSaturation(int rgb) {
		float saturation = 0;
		int[] components = toRgbComponents(rgb);
		int min = Math.min(components[0], Math.min(components[1], components[2]));
		int max = Math.max(components[0], Math.max(components[1], components[2]));
		if (max != 0 && max != min) {
			saturation = (max - min) * 1.0f / max;
		}
		return saturation;
	}

	/**
	 * Keeps the max channel and scales each channel's distance from it, so the result has the
	 * target saturation. For example, (200, 100, 50) has saturation 0.75 and at 0.4 becomes (200,
	 * 146, 120); gray and black are returned unchanged.
	 */
	private int adjustSaturation(int rgb, float saturation) {
		int[] components = toRgbComponents(rgb);
		int min = Math.min(components[0], Math.min(components[1], components[2]));
		int max = Math.max(components[0], Math.max(components[1], components[2]));
		if (max != 0 && max != min) {
			float currentSaturation = (max - min) * 1.0f / max;
			components[0] = (int) (max - (max - components[0]) * saturation / currentSaturation);
			components[1] = (int) (max - (max - components[1]) * saturation / currentSaturation);
			components[2] = (int) (max - (max - components[2]) * saturation / currentSaturation);
			rgb = packRgb(components);
		}
		return rgb;
	}

	/**
	 * Hue in degrees, built from the first minimum channel: a 120-degree base per channel step
	 * plus two 60-degree ramps. Pure green gives 120 and pure blue gives 240. Pure red gives 360,
	 * because the first minimum found is green. Gray gives 0.
	 */
	private float getHue(int rgb) {
		int[] components = toRgbComponents(rgb);
		int min = Math.min(components[0], Math.min(components[1], components[2]));
		int max = Math.max(components[0], Math.max(components[1], components[2]));
		int delta = max - min;
		float hue = 0;
		if (delta == 0)
			hue = 0;
		else {
			int minIndex = 0;
			while (minIndex < 2 && min != components[minIndex])
				++minIndex;
			hue = ((minIndex + 1) % 3) * 120;
			hue += (components[(minIndex + 2) % 3] - min) * 60f / delta;
			hue += (max - components[++minIndex % 3]) * 60f / delta;
		}
		return hue;
	}

	/**
	 * Rebuilds the channels for the given hue while keeping min and max: the hue, wrapped into
	 * 0–360, picks a 120-degree sector, one channel is set to min, and the other two ramp between
	 * min and max. For example, hue 227.5 with min 50 and max 150 gives red 50, blue 150 and green
	 * 150-100*47.5/60 = 70.
	 */
	private int adjustHue(int rgb, float hue) {
		int[] components = toRgbComponents(rgb);
		int min = Math.min(components[0], Math.min(components[1], components[2]));
		int max = Math.max(components[0], Math.max(components[1], components[2]));
		int delta = max - min;
		if (delta != 0) {
			while (hue < 0)
				hue += 360;
			while (hue > 360)
				hue -= 360;
			int minIndex = (int) Math.floor(hue / 120);
			float offset = hue - minIndex * 120;
			components[(minIndex + 2) % 3] = min;
			components[(minIndex + 1) % 3] = (int) (min + delta * Math.min(offset, 60) / 60);
			components[(minIndex + 0) % 3] = (int) (max - delta * Math.max(0, offset - 60) / 60);
			rgb = packRgb(components);
		}
		return rgb;
	}
}
