package com.android.thememanager.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** The confirm button of the wallpaper detail's own delete dialog: deletes as SoundOptions does. */
class LinkInfo implements View.OnClickListener {
    final WallpaperDetailActivity activity;
    final Dialog dialog;

    LinkInfo(WallpaperDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        new SoundOptions(this.activity).onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
