package com.android.launcher2;

import com.miui.home.settings.HomeSettings;
import com.miui.mihome.common.NetworkUtils;
import com.miui.mihome.common.stat.StatUtils;

import java.io.File;

/**
 * Follow-up work for one package path.
 */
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
        String apkFilePath = ApkPaths.getApkPath(this.apkPath);
        // Tracked only for preset installs whose resolved file exists.
        if (this.installPreset && new File(apkFilePath).exists()) {
            StatUtils.recordEvent(this.model.launcherApp, this.apkPath, "install_preset_app");
        }
        // The icon download needs network permission and online features enabled. The category
        // request always runs.
        if (NetworkUtils.isNetworkAllowed(this.model.launcherApp) && HomeSettings.isOnlineFeatureEnabled()) {
            new ModIconDownloader(this.model.launcherApp, null).downloadIconAsync(this.apkPath);
        }
        IntelligentCategoryManager.requestCategoryForPackage(this.model.launcherApp, this.apkPath);
    }
}
