package com.miui.mihome;

import android.content.pm.PackageManager;

import com.miui.home.prefs.ShellUtils;

/**
 * Installs a downloaded package without the system installer screen, which only an app holding
 * INSTALL_PACKAGES may do (PresetAppInfo.openOrInstall falls back to the installer otherwise).
 */
public class AppInstaller {
    private static final AppInstaller sInstance = new AppInstaller();

    public static AppInstaller getInstance() {
        return sInstance;
    }

    public boolean isSilentInstallSupported() {
        MiHomeApplication app = MiHomeApplication.getInstance();
        return app != null && app.checkCallingOrSelfPermission("android.permission.INSTALL_PACKAGES")
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Runs "pm install -r" on the apk on a worker thread. */
    public void installSilently(final String apkPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ShellUtils.run("pm install -r '%s'", apkPath.replace("'", "'\\''"));
            }
        }).start();
    }
}
