/*
 * Shortcut icon for a preset app that shows one of three download states. Downloading shows the
 * animated wave over a background, a valid local file shows the completion badge, and anything
 * else shows the download icon. The three state bitmaps are static, decoded once on first use and
 * shared by all instances through bindState. obtain reuses the icon view already linked to the
 * info for a given root, and only a newly inflated icon is linked, laid out, attached and bound.
 * showDownloading, showDownloadComplete and showIdle switch the state on a live icon and decode
 * their bitmaps again on each call. setProgress forwards the download rate to the wave.
 */
package com.android.launcher2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.selterix.R;
import miui.mihome.content.res.BitmapUtils;

public class PresetAppIcon extends ShortcutIcon implements DropTarget {
    private static Bitmap downloadBackgroundBitmap = null;
    private static Bitmap downloadCompleteBitmap = null;
    private static Bitmap downloadIconBitmap = null;
    protected ImageView downloadBackground;
    protected ImageView downloadCompleteIcon;
    protected ImageView downloadIcon;
    protected FrameLayout presetContainer;
    protected AnimateWave waveView;

    public PresetAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindState(Launcher launcher, PresetAppInfo info) {
        super.bindItem(launcher, info);
        // The download state is refreshed before the checks below, so the branch matches the
        // info's current state.
        info.checkDownloadState();
        int width;
        int height;
        // Downloading takes precedence. A valid local file is only checked when no download is
        // running.
        if (info.isDownloading) {
            this.waveView.setVisibility(View.VISIBLE);
            // The wave timer is started with 1000, the same value that showDownloading uses.
            this.waveView.startAnimateTimer(1000);
            if (downloadBackgroundBitmap == null) {
                downloadBackgroundBitmap = BitmapUtils.createIconBitmap(BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.download_background));
            }
            this.downloadBackground.setImageBitmap(downloadBackgroundBitmap);
            this.downloadBackground.setVisibility(View.VISIBLE);
            this.downloadIcon.setVisibility(View.INVISIBLE);
            this.downloadCompleteIcon.setVisibility(View.INVISIBLE);
        } else if (info.isLocalFileValid()) {
            if (downloadCompleteBitmap == null) {
                downloadCompleteBitmap = BitmapUtils.createIconBitmap(BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.download_complete));
            }
            this.downloadCompleteIcon.setImageBitmap(downloadCompleteBitmap);
            this.downloadCompleteIcon.setVisibility(View.VISIBLE);
            this.downloadIcon.setVisibility(View.INVISIBLE);
            this.waveView.setVisibility(View.INVISIBLE);
            this.downloadBackground.setVisibility(View.INVISIBLE);
        } else {
            if (downloadIconBitmap == null) {
                Bitmap origin = BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.download_icon);
                // Under this device quirk the download icon is scaled to the icon_size_meizu
                // dimension in both directions. Otherwise the standard icon bitmap is built.
                if (DeviceQuirks.isMeizuMx()) {
                    width = this.mContext.getResources().getDimensionPixelSize(R.dimen.icon_size_meizu);
                    height = this.mContext.getResources().getDimensionPixelSize(R.dimen.icon_size_meizu);
                    downloadIconBitmap = BitmapUtils.scaleIconBitmap(origin, width, height);
                } else {
                    downloadIconBitmap = BitmapUtils.createIconBitmap(origin);
                }
            }
            this.downloadIcon.setImageBitmap(downloadIconBitmap);
            this.downloadIcon.setVisibility(View.VISIBLE);
            this.downloadCompleteIcon.setVisibility(View.INVISIBLE);
            this.waveView.setVisibility(View.INVISIBLE);
            this.downloadBackground.setVisibility(View.INVISIBLE);
        }
    }

    static PresetAppIcon obtain(int resId, Launcher launcher, ViewGroup root, PresetAppInfo info) {
        PresetAppIcon icon = (PresetAppIcon) info.getBuddyIconView(root);
        // A cached icon is returned as is, without calling bindState again.
        if (icon != null) {
            return icon;
        }
        icon = (PresetAppIcon) LayoutInflater.from(launcher).inflate(resId, root, false);
        info.setBuddyIconView(icon, root);
        icon.setupLayout(launcher.getApplicationContext(), root);
        info.attach(icon, launcher);
        icon.bindState(launcher, info);
        return icon;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.downloadIcon = (ImageView) findViewById(R.id.icon_download);
        this.downloadBackground = (ImageView) findViewById(R.id.download_background);
        this.presetContainer = (FrameLayout) findViewById(R.id.icon_preset);
        this.waveView = (AnimateWave) findViewById(R.id.icon_wave);
        this.downloadCompleteIcon = (ImageView) findViewById(R.id.icon_download_complete);
    }

    public void showDownloading() {
        this.waveView.setVisibility(View.VISIBLE);
        this.waveView.startAnimateTimer(1000);
        this.downloadIcon.setVisibility(View.GONE);
        this.downloadBackground.setImageBitmap(BitmapUtils.createIconBitmap(BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.download_background)));
        this.downloadBackground.setVisibility(View.VISIBLE);
    }

    public void showDownloadComplete() {
        this.downloadCompleteIcon.setImageBitmap(BitmapUtils.createIconBitmap(BitmapFactory.decodeResource(this.launcher.getResources(), R.drawable.download_complete)));
        this.downloadCompleteIcon.setVisibility(View.VISIBLE);
        this.waveView.setVisibility(View.GONE);
        // The background image is dropped and the wave bitmap released once the download is
        // complete.
        this.downloadBackground.setImageDrawable(null);
        this.waveView.releaseBitmap();
    }

    public void showIdle() {
        this.downloadIcon.setVisibility(View.VISIBLE);
        this.waveView.setVisibility(View.GONE);
        this.downloadBackground.setImageDrawable(null);
        this.waveView.releaseBitmap();
    }

    public void setProgress(float f) {
        this.waveView.setDownloadRate(f);
    }
}
