package com.miui.mihome;

import com.xiaomi.common.library.CommonConstants;

class ThemeInitTask implements Runnable {
    final MiHomeMainActivity mActivity;

    ThemeInitTask(MiHomeMainActivity activity) {
        mActivity = activity;
    }

    /**
     * The wallpaper is saved before the theme is set up, and progress advances after each step.
     * onLoadStepDone is reached even if theme setup failed, because initBuiltInThemeFiles
     * swallows errors.
     */
    @Override
    public void run() {
        InitialUtils.copyLastWallpaperToMiuiWallpaper(mActivity.mContext);
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        InitialUtils.initBuiltInThemeFiles(mActivity.mContext);
        // The built-in theme's default lock style, which the lock screen shows until a theme sets one.
        InitialUtils.unzipLockscreenFromMiuiDefaultTheme();
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        if(CommonConstants.IS_DEBUG) {
            android.util.Log.i("Launcher-Start", "MiHomeMainActivity mainProcess finish  initBuiltInThemeFiles  at time " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }

        mActivity.onLoadStepDone();
    }
}
