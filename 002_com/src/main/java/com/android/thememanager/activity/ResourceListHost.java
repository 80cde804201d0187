package com.android.thememanager.activity;

import android.app.Dialog;
import android.view.View;

/** The cancel button of the wallpaper detail's own delete dialog. */
class ResourceListHost implements View.OnClickListener {
    final WallpaperDetailActivity activity;
    final Dialog dialog;

    ResourceListHost(WallpaperDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
