/*
 * Previews and applies a wallpaper picked from the gallery, taking the image from the launching
 * intent's data URI. setupUI decodes the bitmap once and sizes the wallpaper from the screen. The
 * preview, apply and crop paths then reuse that bitmap and URI. In the flags, bit value 2 targets
 * the desktop and 4 the lockscreen.
 */
package com.android.thememanager.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.thememanager.R;
import com.android.thememanager.util.ThemeHelper;
import com.android.thememanager.util.WallpaperApplier;

import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

public class GalleryWallpaperDetailFragment extends WallpaperDetailFragment {
    public static final String IS_NARROW_WALLPAPER = "is_narrow_wallpaper";
    private Uri mSrcUri = null;
    private Bitmap mBitmap;
    private boolean mIsNarrow = false;

    @Override
    protected void setupUI() {
        super.setupUI();

        mSrcUri = mDetailActivity.getIntent().getData();
        mIsNarrow = mDetailActivity.getIntent().getBooleanExtra(IS_NARROW_WALLPAPER, false);
        mBitmap = getBitmap(mSrcUri);
        // An image that cannot be decoded ends the activity after a toast.
        if (mBitmap == null) {
            Toast.makeText(mDetailActivity, R.string.gallery_wallpaper_unselectable, Toast.LENGTH_SHORT).show();
            mDetailActivity.finish();
        } else {
            Point frameSize = new Point();
            frameSize.x = getResources().getDisplayMetrics().widthPixels;
            frameSize.y = getResources().getDisplayMetrics().heightPixels;
            // A narrow wallpaper is one screen wide, otherwise two; a 1080x1920 screen gives
            // 2160x1920 for a wide one.
            mWallpaperWidth = mIsNarrow ? frameSize.x : 2 * frameSize.x;
            mWallpaperHeight = frameSize.y;
        }
    }

    @Override
    protected void bindScreenView() {
        mWallpaperView.setPage(0, mBitmap, 0, false, false);
        mWallpaperView.invalidate();
    }

    @Override
    protected void setResourceInfo() {
        if (getActionBar() != null) {
            getActionBar().setTitle(R.string.gallery_title);
        }
    }

    @Override
    protected void setResourceStatus() {
        mDeleteImageBtn.setVisibility(View.INVISIBLE);
        mCropImageBtn.setVisibility(View.VISIBLE);
        mDownloadBtn.setText(R.string.resource_button_apply);
    }

    @Override
    protected void doApplyWallpaper(long flags) {
        applyWallpaperFromGallery(flags);
    }

    @Override
    protected void applyWallpaperInPreview() {
        // The preview applies only to the screen being previewed: the lockscreen with 4 or the
        // desktop with 2.
        applyWallpaperFromGallery(mIsLockscreen ? 4L : 2L);
    }
    
    private void applyWallpaperFromGallery(long flags) {
        // Both start true, so a target that is not selected does not count as a failure in the
        // toast.
        boolean updateDesktop = true;
        boolean updateLock = true;
        if ((2L & flags) != 0) {
            updateDesktop = WallpaperApplier.setWallpaper(mDetailActivity, mBitmap, mSrcUri);
        }
        if ((4L & flags) != 0) {
            updateLock = WallpaperApplier.saveLockscreen(mDetailActivity, mBitmap, mSrcUri);
        }
        ThemeHelper.showThemeChangedToast(mDetailActivity, updateDesktop && updateLock);
    }
    
    @Override
    protected void performCropWallpaper(long flags) {
        // Hands WallpaperApplier only the source URI, with no bitmap, for cropping.
        WallpaperApplier.applyWallpaper(mDetailActivity, null, flags, mSrcUri, false, true);
    }

    private Bitmap getBitmap(Uri selectedImage) {
        Bitmap bitMap = null;
        if (selectedImage == null) {
            return null;
        }
        Uri originalUri = selectedImage;
        try {
            bitMap = ImageUtils.getBitmap(new InputStreamLoader(mDetailActivity, originalUri), -1);
            if (bitMap != null) {
                int width = bitMap.getWidth();
                int height = bitMap.getHeight();
                // Also keeps the division below from dividing by zero.
                if (width <= 0 || height <= 0) {
                    return null;
                }

                // Integer division: 1080x3300 gives 3 and is scaled to the screen, while 1080x2400
                // gives 2 and is kept as decoded.
                int ratio = height / width;
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                if (ratio > 2) {
                    bitMap = ImageUtils.scaleBitmapToDesire(bitMap, screenWidth, screenHeight, true);
                }
            }
        } catch (OutOfMemoryError e) {
            // After running out of memory, bitMap keeps its last value: null if decoding failed,
            // or the unscaled bitmap if scaling failed.
            Log.e("GalleryWallpaperActivity", e.toString());
        }
        return bitMap;
    }
}
