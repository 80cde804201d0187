/*
 * A Runnable that starts the launcher service's loader, then clears the need-new-database
 * preference, then calls finishLaunch on the main activity. The preference is cleared only after
 * startLoader returns.
 */
package com.miui.mihome;

class LoaderStartTask implements Runnable {
    final MiHomeMainActivity mActivity;

    LoaderStartTask(MiHomeMainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        this.mActivity.launcherService.startLoader(mActivity.getApplicationContext(), false, true);
        com.miui.home.prefs.UserPreferenceManager.setNeedCreateNewDatabase(mActivity.mContext, false);
        mActivity.finishLaunch();
    }
}
