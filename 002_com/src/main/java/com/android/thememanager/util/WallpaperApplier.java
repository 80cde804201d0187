/*
 * Applies an image from a uri as the desktop wallpaper, the lockscreen image or both, chosen by
 * bits 2 and 4 of a selection flag. applyWallpaper first checks whether the image is larger than
 * the screen target. If it is, the image goes to a crop step, the uri is kept in a static field
 * and the work finishes in onCropResult. Otherwise applyImage writes the image at once, to the
 * WallpaperManager or to a lockscreen file, records its path and the outcome is shown to the user.
 */
package com.android.thememanager.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.android.thememanager.ThemeConstants;
import com.miui.selterix.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

public class WallpaperApplier implements ThemeConstants {

	/**
	 * Holds the uri handed to the crop step, which onCropResult later reads. Because the field is
	 * static, a second crop started before the first result replaces it.
	 */
	private static Uri pendingUri;
	
	/**
	 * The desktop target is twice the screen width, matching suggestDesiredSize, while the
	 * lockscreen target is one screen. On a 1080x1920 display this gives 2160x1920 and 1080x1920.
	 */
	public static Pair<Integer, Integer> getTargetSize(Context context, boolean lockscreen) {
		DisplayMetrics metrics = ThemeUtils.getDisplayMetrics(context);
		int width = (lockscreen ? 1 : 2) * metrics.widthPixels;
		int height = metrics.heightPixels;
		return new Pair<Integer, Integer>(width, height);
	}

	public static void applyFromPath(Activity context, long selected, String path, boolean useSuggestedCrop, boolean forceCrop) {
		applyWallpaper(context, null, selected, Uri.parse("file://" + path), useSuggestedCrop, forceCrop);
	}
	
	/**
	 * Returns false both on failure and when a crop has been started, since in that case nothing
	 * is set yet.
	 */
	public static boolean applyWallpaper(Activity context, Fragment fragment, long selected, Uri uri, boolean useSuggestedCrop, boolean forceCrop) {
		if (!useSuggestedCrop) {
			// Only a selection of exactly 4 is sized for the lockscreen; 6, meaning both, uses the
			// wider desktop target.
			boolean isLockScreen = (selected == 4L);
			Pair<Integer, Integer> size = getTargetSize(context, isLockScreen);
			int targetWidth = size.first;
			int targetHeight = size.second;
			// Allows 10% slack before cropping: 2160 becomes 2376, so an image up to 2376 pixels
			// wide is used as it is.
			targetWidth *= 1.1f;
			targetHeight *= 1.1f;
			if (!forceCrop) {
				InputStreamLoader source = new InputStreamLoader(context, uri);
				BitmapFactory.Options options = ImageUtils.getBitmapSize(source);
				source.close();
				forceCrop = (options.outWidth > targetWidth || options.outHeight > targetHeight);
			}
			
			if (forceCrop) {
				int requestCode = isLockScreen ? 28674 : 28673;
				// If starting the crop throws, control falls through and the image is applied
				// uncropped.
				try {
					ThemeUtils.startCrop(context, fragment, uri, requestCode);
					pendingUri = uri;
					return false;
				} catch (Exception e) {
					// if not supported default to the non-crop logic
				}
			}
		}
		// A part that was not selected counts as applied, so only the selected parts can fail or
		// hold back the applied notice.
		boolean lockScreenApplied = true;
		boolean wallpaperApplied = true;
		if ((selected & 4L) != 0L) {
			lockScreenApplied = saveLockscreen(context, null, uri);
		}
		if ((selected & 2L) != 0L) {
			wallpaperApplied = setWallpaper(context, null, uri);
		}
		if (!lockScreenApplied) {
			ThemeUtils.showMessage(context, false, context.getString(ResourceStrings.getStringIdForFlag(4L)));
		}
		if (!wallpaperApplied) {
			ThemeUtils.showMessage(context, false, context.getString(ResourceStrings.getStringIdForFlag(2L)));
		}
		
		if (lockScreenApplied && wallpaperApplied) {
			ThemeUtils.notifyApplied(context, true);
		}
		return (wallpaperApplied && lockScreenApplied);
	}

	/*
	 * Callback when the user crops the image
	 */
	public static void onCropResult(Context context, int requestCode, int resultCode) {
		// Any other request code is ignored, and a crop that did not return RESULT_OK records
		// nothing.
		if (resultCode == Activity.RESULT_OK && (requestCode == 28674 || requestCode == 28673)) {
			ThemeUtils.setCustomized(requestCode == 28674 ? "lockscreen" : "wallpaper", pendingUri != null ? pendingUri.getPath() : "", context.getString(R.string.theme_description_title_customized));
			ThemeUtils.notifyApplied(context, true);
		}
	}

	public static boolean setWallpaper(Context context, Bitmap bitmap, Uri uri) {
		return applyImage(context, bitmap, uri, false);
	}

	public static boolean saveLockscreen(Context context, Bitmap bitmap, Uri uri) {
		return applyImage(context, bitmap, uri, true);
	}

	public static void suggestDesiredSize(Context context) {
		WallpaperManager wm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
		DisplayMetrics metrics = ThemeUtils.getDisplayMetrics(context);
		wm.suggestDesiredDimensions(metrics.widthPixels * 2, metrics.heightPixels);
	}

	/**
	 * First tries the caller's bitmap, scaled in memory, when it is at least the target size.
	 * Otherwise, or if that step throws, it reads the uri instead. Exceptions in either step are
	 * swallowed and only leave applied false.
	 */
	private static boolean applyImage(Context context, Bitmap bitmap, Uri uri, boolean lockScreen) {
		Pair<Integer, Integer> pair = getTargetSize(context, lockScreen);
		int targetWidth = pair.first;
		int targetHeight = pair.second;
		boolean applied = false;
		// An image at the bundled default path is applied from its resource rather than
		// re-encoded.
		boolean defaultImage = (uri != null && ThemeUtils.DEFAULT_WALLPAPER_PATH.equals(uri.getPath()));
		WallpaperManager wm = null;
		if (!lockScreen) {
			wm = (WallpaperManager) context.getSystemService(Context.WALLPAPER_SERVICE);
			suggestDesiredSize(context);
		}
		if (bitmap != null && bitmap.getWidth() >= targetWidth && bitmap.getHeight() >= targetHeight) {
			try {
				Bitmap cropped = ImageUtils.scaleBitmapToDesire(bitmap, targetWidth, targetHeight, false);
				if (lockScreen) {
					applied = ImageUtils.saveToFile(cropped, LOCK_WALLPAPER_PATH);
				} else {
					if (defaultImage) {
						ThemeUtils.applyDefaultWallpaper(context, ThemeUtils.DEFAULT_WALLPAPER_RESOURCE);
					} else {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						cropped.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						wm.setStream(new ByteArrayInputStream(baos.toByteArray()));
						baos.close();
					}
					applied = true;
				}
				// The scaled copy is recycled only when it is a new bitmap, never the caller's
				// own.
				if (cropped != null && cropped != bitmap) cropped.recycle();
			} catch (Exception e) {
			}
		}
		if (!applied && uri != null) {
			InputStreamLoader source = null;
			try {
				source = new InputStreamLoader(context, uri);
				if (lockScreen) {
					Bitmap decoded = ImageUtils.getBitmap(source, -1);
					Bitmap cropped = ImageUtils.scaleBitmapToDesire(decoded, targetWidth, targetHeight, true);
					applied = ImageUtils.saveToFile(cropped, LOCK_WALLPAPER_PATH);
					if (cropped != null) cropped.recycle();
				} else {
					// For the desktop, this path streams the original bytes without scaling them.
					wm.setStream(source.get());
					applied = true;
				}
			} catch (Exception e) {
			} finally {
				if (source != null) source.close();
			}
		}
		if (applied) {
			if (lockScreen) {
				ThemeUtils.setLockscreenPath(context, uri.getPath());
				// setPackage limits the reload broadcast to receivers in this package.
				context.sendBroadcast(new Intent("com.miui.mihome.intent.action.lockscreen.HELPER_RELOAD").setPackage(context.getPackageName()));
			} else {
				String defaultValue = context.getString(R.string.theme_description_title_customized);
				ThemeUtils.setCustomized("wallpaper", uri.getPath(), defaultValue);
			}
		}
		return applied;
	}
}
