/*
 * Post-install work for one package. Flagged preset apps are tracked only if their APK path
 * exists. A special icon is downloaded only over Wi-Fi with external storage ready. The app's
 * category is then updated in every case, whatever the two conditions gave.
 */
package com.android.launcher2;

import com.miui.common.Network;
import com.miui.home.prefs.ThemeStorage;
import com.miui.mihome.channel.TrackingUtils;

import java.io.File;

class LauncherModel$PackageAddedTask implements Runnable {
    final LauncherModel model;
    final String packageName;
    final boolean isPresetApp;

    LauncherModel$PackageAddedTask(LauncherModel launcherModel, String str, boolean z) {
        this.model = launcherModel;
        this.packageName = str;
        this.isPresetApp = z;
    }

    @Override
    public void run() {
        File apk = new File(ApkPaths.getApkPath(this.packageName));
        if (this.isPresetApp && apk.exists()) {
            TrackingUtils.recordPresetApp(this.model.mApp, this.packageName, "install_preset_app");
        }
        if (Network.isWifi(this.model.mApp) && ThemeStorage.isExternalStorageReady()) {
            new DownloadModIconsFromMarket(this.model.mApp, null).downloadSpecialModIcon(this.packageName);
        }
        IntelligentCategory.updateOneAppCategory(this.model.mApp, this.packageName);
    }
}
