package com.android.launcher2;

import android.content.DialogInterface;

/**
 * "Confirm" on the download dialog of a preset app: an APK already fetched is installed, else the
 * download starts or resumes.
 */
class PresetInstallClickListener implements DialogInterface.OnClickListener {
    final PresetAppInfo info;
    final PresetAppIcon icon;
    final Launcher launcher;

    PresetInstallClickListener(PresetAppInfo info, PresetAppIcon icon, Launcher launcher) {
        this.info = info;
        this.icon = icon;
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.info.isLocalFileValid()) {
            this.info.openOrInstall(this.launcher);
        } else {
            this.info.downloadOrResume();
        }
        dialog.dismiss();
    }
}
