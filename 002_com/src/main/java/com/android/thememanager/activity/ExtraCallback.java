package com.android.thememanager.activity;

import android.text.TextUtils;

import java.io.File;

import miui.mihome.resourcebrowser.controller.online.DownloadTask;
import miui.mihome.resourcebrowser.controller.online.RequestUrl;

/**
 * The wallpaper detail's download: fetches the shown wallpaper at the preview width into its
 * content path when no copy is there, then shows the button and the preview again.
 */
class ExtraCallback extends Thread {
    final WallpaperDetailActivity activity;

    ExtraCallback(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String url = this.activity.getResizedThumbnailUrl(this.activity.currentResource);
        String contentPath = this.activity.resourceMeta.getContentPath();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contentPath) && !new File(contentPath).exists()) {
            new DownloadTask(url).fetch(new RequestUrl(url), contentPath);
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.updateApplyButton();
                activity.refreshPreview();
            }
        });
    }
}
