/*
 * Content observer that forwards every change notification to the badge manager's
 * onLauncherResume, and also accepts notifications that it caused itself.
 */
package com.android.launcher2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserver
{
    final BadgeManager callback;
    private boolean registered = false;

    public ContentChangeObserver(BadgeManager badgeManager, Context context, Handler handler)
    {
        super(handler);
        callback = badgeManager;
    }

    /**
     * ContentObserver runs this on the handler given to the constructor.
     */
    public void onChange(boolean flag)
    {
        callback.onLauncherResume();
    }

    public boolean deliverSelfNotifications()
    {
        return true;
    }
}
