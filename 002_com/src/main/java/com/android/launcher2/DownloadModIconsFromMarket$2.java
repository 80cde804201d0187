package com.android.launcher2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * On the main thread: when a package's mod icon has been written (what 1, the package name as
 * obj), the launcher's items of that package show it.
 */
class DownloadModIconsFromMarket$2 extends Handler {
    final DownloadModIconsFromMarket market;

    DownloadModIconsFromMarket$2(DownloadModIconsFromMarket market) {
        super(Looper.getMainLooper());
        this.market = market;
    }

    @Override
    public void handleMessage(Message msg) {
        Launcher launcher = this.market.mLauncher;
        if (msg.what != 1 || launcher == null) {
            return;
        }
        for (ShortcutInfo item : ItemQueries.getAllItems(launcher)) {
            if (msg.obj.equals(item.getPackageName())) {
                item.clearIcon();
                ShortcutIcon icon = item.getBuddyIconView();
                if (icon != null) {
                    icon.bindItem(launcher, item);
                }
            }
        }
    }
}
