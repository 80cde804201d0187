/*
 * Background job that looks up an icon string for the key. If one is found, it passes the icon to
 * downloadModIcon and then sends message 1 with the key to the owner's handler. A null lookup
 * sends nothing.
 */
package com.android.launcher2;

import android.os.Message;

import com.miui.mihome.IconProvider;

class KeyLoadTask implements Runnable
{
    final AppInstaller owner;
    final String key;

    KeyLoadTask(final AppInstaller _owner, final String _key)
    {
        super();
        owner = _owner;
        key = _key;
    }

    @Override
    public void run()
    {
        final String icon = IconProvider.getIcon(owner.mContext, key);
        if (icon != null) {
            owner.downloadModIcon(key, icon);
            final Message message = owner.mHandler.obtainMessage(1, (Object)key);
            owner.mHandler.sendMessage(message);
        }
    }
}
