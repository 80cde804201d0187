/*
 * Refreshes one shortcut icon on the handler's thread when a message with what 1 carries a package
 * name, as PendingIconLoader sends after each download.
 */
package com.android.launcher2;

import android.os.Handler;
import android.os.Message;

class IconMessageHandler extends Handler {
    final AppInstaller iconLoader;

    IconMessageHandler(AppInstaller iconLoader) {
        // The no-argument Handler constructor binds to the creating thread's Looper, so
        // handleMessage runs on that thread.
        super();
        this.iconLoader = iconLoader;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null && msg.what == 1) {
            IconLookup lookup = new IconLookup();

            String packageName = msg.obj.toString();
            ShortcutIcon icon = (ShortcutIcon) lookup.lookup(iconLoader.launcher, packageName);

            if (icon != null) {
                // reload the icon of the shortcut
                ShortcutInfo info = (ShortcutInfo) icon.getTag();
                info.setIcon(null);
                icon.applyIcon(info.loadIcon(iconLoader.launcher, iconLoader.launcher.getIconCache()),
                    info.getIconBitmap());
            }
         }
             
    }
}
