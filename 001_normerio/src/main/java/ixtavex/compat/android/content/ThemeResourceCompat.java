/*
 * Decodes a drawable from a theme resource stream, adjusting the source density for certain device
 * models. The public method either hands the stream to the platform's
 * Drawable.createFromResourceStream, on some models after setting BitmapFactory.Options.inDensity,
 * or uses a local routine. That routine fills in densities itself, decodes the bitmap and wraps it
 * as a nine-patch or plain bitmap drawable.
 */
package ixtavex.compat.android.content;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

import ming.util.BuildModelUtil;
import ming.util.VersionManager;

public class ThemeResourceCompat {
	public static Drawable createDrawableFromResourceStream(Resources res, TypedValue typedValue, InputStream is,
			String srcName, BitmapFactory.Options outOptions) {
	    Drawable drawable = null;
		// The first matching model check wins, and only the final branch uses the local decoder.
		if (BuildModelUtil.isHuaShuo()) {
			drawable = Drawable.createFromResourceStream(res, typedValue, is, srcName, outOptions);
		} else if (isxxhdpiNeedScale()) {
			// A fixed inDensity makes the decoder treat the image as drawn at that density and
			// scale it to the target density; outOptions must be non-null on these branches.
			outOptions.inDensity = 400;
			drawable = Drawable.createFromResourceStream(res, typedValue, is, srcName, outOptions);
		} else if (isxhdpiNeedScale()) {
			outOptions.inDensity = 280;
			drawable = Drawable.createFromResourceStream(res, typedValue, is, srcName, outOptions);
		} else if (BuildModelUtil.isMeiZuFlyme()) {
			outOptions.inDensity = 240;
			drawable = Drawable.createFromResourceStream(res, typedValue, is, srcName, outOptions);
		} else {
			drawable = createFromResourceStream(res, typedValue, is, srcName, outOptions);
		}
        return drawable;
        
	}
	
	private static Drawable createFromResourceStream(Resources res, TypedValue value, InputStream is, String srcName,
			BitmapFactory.Options opts) {
		Drawable dr = null;

		if (is != null) {
			Rect pad = new Rect();
			if (opts == null)
				opts = new BitmapFactory.Options();

			opts.inScreenDensity = DisplayMetrics.DENSITY_DEVICE;
			
			// The density is taken from the TypedValue only when the caller set none:
			// DENSITY_DEFAULT maps to 160 dpi, and DENSITY_NONE leaves it at 0, so no scaling
			// happens.
			if (opts.inDensity == 0 && value != null) {
				final int density = value.density;
				if (density == TypedValue.DENSITY_DEFAULT) {
					opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
				} else if (density != TypedValue.DENSITY_NONE) {
					opts.inDensity = density;
				}
			}

			// Before ICS a nine-patch gets target density 0 and is decoded unscaled. Otherwise the
			// target defaults to the display densityDpi, so a 160 dpi source on a 320 dpi screen
			// decodes at twice the size.
			if ((VersionManager.isBeforeThanICS()) && (srcName.endsWith(".9.png"))) {
				opts.inTargetDensity = 0;
			} else if ((opts.inTargetDensity == 0) && (res != null)) {
				opts.inTargetDensity = res.getDisplayMetrics().densityDpi;
			}

			Bitmap bm = BitmapFactory.decodeStream(is, pad, opts);
			if (bm != null) {
				byte[] np = bm.getNinePatchChunk();
				// Without a valid chunk the padding is also dropped, and drawableFromBitmap then
				// returns a plain BitmapDrawable.
				if ((np == null) || (!NinePatch.isNinePatchChunk(np))) {
					np = null;
					pad = null;
				}
				// Newer platforms also pass the optical insets as layout bounds to the nine-patch
				// constructor.
				if (VersionManager.isLaterThanJellybean()) {
					NinePatch.InsetStruct layoutBounds = bm.getNinePatchInsets();

					Rect layoutBoundsRect = null;

					if (layoutBounds != null) {
						layoutBoundsRect = layoutBounds.opticalRect;
					}

					dr = drawableFromBitmap(res, bm, np, pad, layoutBoundsRect, srcName);
				} else {
					dr = drawableFromBitmap(res, bm, np, pad, srcName);
				}
			}
		}

		return dr;
	}
	
	private static Drawable drawableFromBitmap(Resources res, Bitmap bm, byte[] np, Rect pad, Rect layoutBounds,
			String srcName) {
		if (np != null) {
			return new NinePatchDrawable(res, bm, np, pad, layoutBounds, srcName);
		}
		return new BitmapDrawable(res, bm);
	}

	private static Drawable drawableFromBitmap(Resources res, Bitmap bm, byte[] np, Rect pad, String srcName) {
		if (np != null) {
			return new NinePatchDrawable(res, bm, np, pad, srcName);
		}
		return new BitmapDrawable(res, bm);
	}

	private static boolean isxxhdpiNeedScale() {
		return BuildModelUtil.isMeiZuMX3();
	}

	private static boolean isxhdpiNeedScale() {
		return BuildModelUtil.isSony6802() || BuildModelUtil.isSamsungGT5100();
	}
}
