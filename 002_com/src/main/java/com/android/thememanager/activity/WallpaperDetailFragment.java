package com.android.thememanager.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thememanager.util.ThemeUtils;
import com.android.thememanager.util.WallpaperApplier;
import com.android.thememanager.view.ApplyDialog;
import com.android.thememanager.view.WallpaperView;
import com.miui.selterix.R;

import java.io.File;

import miui.mihome.resourcebrowser.activity.ResourceDetailFragment;
import miui.mihome.resourcebrowser.model.ResourcePaths;
import normerio.miui.util.ImageUtils;
import normerio.miui.util.InputStreamLoader;

/**
 * The wallpaper detail as a fragment of the resource detail screen, on the wallpaper detail's
 * layout: the wallpaper in a WallpaperView of mWallpaperWidth by mWallpaperHeight, the download
 * button applying it through the apply dialog (2 desktop, 4 lockscreen, 6 both), the crop button,
 * and the preview's apply button, which applies it to the screen shown. Subclasses take the
 * wallpaper from elsewhere by overriding the steps.
 */
public class WallpaperDetailFragment extends ResourceDetailFragment implements View.OnClickListener, ApplyDialog.Callback {
    protected WallpaperView mWallpaperView;
    protected TextView mDownloadBtn;
    protected ImageView mCropImageBtn;
    protected ImageView mDeleteImageBtn;
    protected boolean mIsLockscreen;
    protected int mWallpaperWidth;
    protected int mWallpaperHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallpaper_detail, container, false);
    }

    @Override
    protected void setupUI() {
        // Type 4 is the lockscreen, one screen wide; any other type is the desktop, two screens wide.
        mIsLockscreen = Long.valueOf(4).equals(mResContext.getExtraMeta("EXTRA_CTX_RESOURCE_TYPE", Long.valueOf(-1)));
        mWallpaperWidth = (mIsLockscreen ? 1 : 2) * getResources().getDisplayMetrics().widthPixels;
        mWallpaperHeight = getResources().getDisplayMetrics().heightPixels;
        mWallpaperView = (WallpaperView) findViewById(R.id.wallpaperView);
        mDownloadBtn = (TextView) findViewById(R.id.downloadButton);
        mCropImageBtn = (ImageView) findViewById(R.id.crop_image_btn);
        mDeleteImageBtn = (ImageView) findViewById(R.id.delete_image_btn);
        mDownloadBtn.setOnClickListener(this);
        mCropImageBtn.setOnClickListener(this);
        findViewById(R.id.apply_btn_in_preview).setOnClickListener(this);
    }

    @Override
    protected void changeCurrentResource() {
        // The size is final once setupUI, a subclass's included, has run.
        mWallpaperView.setSize(mWallpaperWidth, mWallpaperHeight);
        super.changeCurrentResource();
    }

    @Override
    protected void bindScreenView() {
        mWallpaperView.setPage(0, ImageUtils.getBitmap(new InputStreamLoader(getWallpaperPath()), mWallpaperWidth, mWallpaperHeight, null), mResourceIndex, false, false);
        mWallpaperView.invalidate();
    }

    @Override
    protected void setResourceStatus() {
        // Only a wallpaper on the device can be applied or cropped; this screen deletes none.
        boolean local = new File(getWallpaperPath()).exists();
        mDeleteImageBtn.setVisibility(View.INVISIBLE);
        mCropImageBtn.setVisibility(local ? View.VISIBLE : View.INVISIBLE);
        mDownloadBtn.setText(R.string.resource_apply);
        mDownloadBtn.setEnabled(local);
    }

    @Override
    public void onClick(View v) {
        if (v == mDownloadBtn) {
            ApplyDialog dialog = new ApplyDialog(mDetailActivity);
            dialog.setCallback(this);
            dialog.show();
        } else if (v == mCropImageBtn) {
            performCropWallpaper(mIsLockscreen ? 4L : 2L);
        } else {
            applyWallpaperInPreview();
        }
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_apply_home) {
            doApplyWallpaper(2L);
        } else if (id == R.id.btn_apply_lock) {
            doApplyWallpaper(4L);
        } else if (id == R.id.btn_apply_all) {
            doApplyWallpaper(6L);
        }
    }

    /**
     * An unrequested target counts as applied, so one combined result is reported.
     */
    protected void doApplyWallpaper(long flags) {
        Uri uri = Uri.fromFile(new File(getWallpaperPath()));
        boolean desktop = (flags & 2L) == 0 || WallpaperApplier.setWallpaper(mDetailActivity, null, uri);
        boolean lockscreen = (flags & 4L) == 0 || WallpaperApplier.saveLockscreen(mDetailActivity, null, uri);
        ThemeUtils.notifyApplyResult(mDetailActivity, desktop && lockscreen);
    }

    protected void applyWallpaperInPreview() {
        doApplyWallpaper(mIsLockscreen ? 4L : 2L);
    }

    protected void performCropWallpaper(long flags) {
        WallpaperApplier.applyFromPath(mDetailActivity, flags, getWallpaperPath(), false, true);
    }

    private String getWallpaperPath() {
        return new ResourcePaths(mResource, mResContext).getMetaPath();
    }
}
