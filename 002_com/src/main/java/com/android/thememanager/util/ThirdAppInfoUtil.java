package com.android.thememanager.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

/**
 * Opens another app (a gallery) that sets a wallpaper from the user's own photos: the photo banner
 * of the local wallpaper list.
 */
public class ThirdAppInfoUtil {
    private final Activity mActivity;
    private final long mResourceType;

    /** The fragment that shows the banner is not needed: the chosen app sets the wallpaper itself. */
    public ThirdAppInfoUtil(Activity activity, Fragment fragment, long resourceType) {
        this.mActivity = activity;
        this.mResourceType = resourceType;
    }

    public void startThirdPartApp() {
        try {
            this.mActivity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
        } catch (ActivityNotFoundException e) {
            Log.e("ThirdAppInfoUtil", "no app sets wallpapers from photos (type " + this.mResourceType + ")", e);
        }
    }
}
