package com.android.thememanager.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * The wallpaper detail's delete confirmation: the shown wallpaper's files go, the local list
 * forgets it and the screen follows the deletion.
 */
class SoundOptions implements DialogInterface.OnClickListener {
    final WallpaperDetailActivity activity;

    SoundOptions(WallpaperDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String metaPath = this.activity.resourceMeta.getMetaPath();
        String contentPath = this.activity.resourceMeta.getContentPath();
        if (metaPath != null) {
            new File(metaPath).delete();
        }
        if (contentPath != null) {
            new File(contentPath).delete();
        }
        this.activity.controller.getLocalController().removeResource(this.activity.currentResource);
        this.activity.onDelete();
        this.activity.updateApplyButton();
    }
}
