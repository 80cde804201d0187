/*
 * Runs the follow-up work for one newly added package. It records a statistics event, but only
 * when installPreset is set and the resolved APK file exists. It then fetches that package's
 * special icon if conditions allow, and finally requests a category update for it.
 */
package com.android.launcher2;

import com.miui.common.Network;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.common.stat.StatUtils;

import java.io.File;

class InstallPresetAppRunnable implements Runnable {
    final String apkPath;
    final boolean installPreset;
    final LauncherModel2 model;

    InstallPresetAppRunnable(LauncherModel2 model, String apkPath, boolean installPreset) {
        this.model = model;
        this.apkPath = apkPath;
        this.installPreset = installPreset;
    }

    @Override
    public void run() {
        // Only the file-existence check uses the resolved path. The event, the icon download and
        // the category update all use the raw apkPath value.
        String apkFilePath = ApkPaths.getApkPath(this.apkPath);
        if (this.installPreset && new File(apkFilePath).exists()) {
            StatUtils.recordEvent(this.model.launcherApp, this.apkPath, "install_preset_app");
        }
        // The icon download needs Wi-Fi and external storage ready. The category request always
        // runs.
        if (Network.isWifi(this.model.launcherApp) && ThemeStorage.isExternalStorageReady()) {
            new DownloadModIconsFromMarket(this.model.launcherApp, null).downloadSpecialModIcon(this.apkPath);
        }
        IntelligentCategory.updateOneAppCategory(this.model.launcherApp, this.apkPath);
    }
}
