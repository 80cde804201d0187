package android.app.wallpaper;

/**
 * Test-harness shim, not app code: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 class in its method signatures, and android-all for SDK 35 lacks it, so the first
 * WallpaperManager use (the app's start) fails to link without an empty class of that name.
 */
public final class WallpaperDescription {
}
