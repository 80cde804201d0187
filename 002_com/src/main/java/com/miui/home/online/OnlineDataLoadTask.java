package com.miui.home.online;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks up the one-key locker app that the lock-screen gadget launches.
 */
public class OnlineDataLoadTask {
    private static final String ONE_KEY_LOCKER_PACKAGE = "com.miui.onekeylocker";

    /** The installed one-key locker package, or null when it is not installed. */
    public static PackageInfo getOneKeyLockerInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(ONE_KEY_LOCKER_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
