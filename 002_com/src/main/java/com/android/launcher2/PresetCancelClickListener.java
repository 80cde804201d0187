package com.android.launcher2;

import android.content.DialogInterface;

/**
 * "Give up" on the download dialog of a preset app: a download under way stops and the icon
 * returns to its download state.
 */
class PresetCancelClickListener implements DialogInterface.OnClickListener {
    final PresetAppInfo info;

    PresetCancelClickListener(PresetAppInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.info.isDownloading) {
            this.info.cancelDownload();
            this.info.isDownloading = false;
            this.info.icon.showIdle();
        }
        dialog.dismiss();
    }
}
