/*
 * Adds the package names from ModIconHelper's map to the shared pendingNames list. It then
 * downloads each pending name's icon in turn and posts a message with what 1 and that name, which
 * IconMessageHandler handles.
 */
package com.android.launcher2;

import android.os.Message;

import java.util.HashMap;

/**
 * Downloads the modified icons reported for the installed packages and asks
 * the handler to refresh each of them.
 */
class PendingIconLoader implements Runnable {
    final AppInstaller iconLoader;

    PendingIconLoader(AppInstaller iconLoader) {
        this.iconLoader = iconLoader;
    }

    @Override
    public void run() {
        HashMap<String, String> modPkgs = com.miui.mihome.ModIconHelper.getModIconMap(iconLoader.mContext);

        if (!modPkgs.isEmpty()) {
            iconLoader.pendingNames.addAll(modPkgs.keySet());
            // The loop covers the whole shared list, so names left there before this run are
            // downloaded and posted again.
            for (int i = 0; i < iconLoader.pendingNames.size(); i++) {
                String skipId = (String) iconLoader.pendingNames.get(i);
                iconLoader.downloadModIcon(skipId, modPkgs.get(skipId));
                Message msg = iconLoader.mHandler.obtainMessage(1, skipId);
                iconLoader.mHandler.sendMessage(msg);
            }
        }
    }
}
