/*
 * Receives launcher broadcasts and recognises the uninstall-shortcut action, but takes no action
 * for it or for any other action.
 */
package com.android.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UninstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        String action = data.getAction();
        if ("com.android.launcher.action.UNINSTALL_SHORTCUT".equals(action)) {
            // Shortcut removal requests are not handled.
        }
    }
}
