package com.android.thememanager.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import miui.mihome.resourcebrowser.activity.ResourceListFragment;

/**
 * The wallpaper list's "local photo" entry: lets the user pick a picture (gallery, file manager
 * ...) through the system's wallpaper choosers, which set it as the wallpaper.
 */
public class WallpaperPickHelper {
    private final Activity mActivity;
    private final ResourceListFragment mListPage;
    private final long mResourceType;

    public WallpaperPickHelper(Activity activity, ResourceListFragment listPage, long resourceType) {
        mActivity = activity;
        mListPage = listPage;
        mResourceType = resourceType;
    }

    public void startPick() {
        Intent pick = new Intent(Intent.ACTION_SET_WALLPAPER);
        try {
            mActivity.startActivity(Intent.createChooser(pick, null));
        } catch (ActivityNotFoundException e) {
            Log.w("WallpaperPickHelper", "no wallpaper chooser for type " + mResourceType, e);
        }
    }
}
