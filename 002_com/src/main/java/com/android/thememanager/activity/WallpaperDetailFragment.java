package com.android.thememanager.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.thememanager.view.ApplyDialog;
import com.android.thememanager.view.WallpaperView;
import com.miui.selterix.R;

import miui.mihome.resourcebrowser.activity.ResourceDetailFragment;

/**
 * The wallpaper detail as a fragment of the resource detail screen, on the wallpaper detail's
 * layout: the wallpaper in a WallpaperView of mWallpaperWidth by mWallpaperHeight, the download
 * button applying it through the apply dialog (2 desktop, 4 lockscreen, 6 both), the crop button,
 * and the preview's apply button, which applies it to the screen shown. Subclasses give the
 * steps: applying, applying in the preview and cropping.
 */
public abstract class WallpaperDetailFragment extends ResourceDetailFragment implements View.OnClickListener, ApplyDialog.Callback {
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

    protected abstract void doApplyWallpaper(long flags);

    protected abstract void applyWallpaperInPreview();

    protected abstract void performCropWallpaper(long flags);
}
