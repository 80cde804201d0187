package com.android.launcher2;

import android.util.Log;
import android.view.View;

import com.android.launcher2.analytics.LauncherAnalyticsHelper;

class OpenHideAppsFolderRunnable implements Runnable {
    final HideAppsView hideAppsView;

    public void run() {
        if (hideAppsView.mPassword == null || hideAppsView.mPassword.equals(hideAppsView.mPasswordView
                        .getText().toString())) {
            FolderInfo mInfo = Launcher.getHideAppsFolder();
            if (mInfo == null) {
                mInfo = hideAppsView.createFolderAndInsertIntoDB(hideAppsView.mLauncher);
            }
            FolderIcon fi = FolderIcon.fromXml(
                    R.layout.folder_icon, hideAppsView.mLauncher, null, mInfo);
            hideAppsView.mIsOpenFolder = true;
            hideAppsView.close();
            Log.i("HideAppsView", "start entering HideAppsFolder");
            hideAppsView.mLauncher.openFolder(mInfo, fi, false);

            if (mInfo.count() > 0) {
                LauncherAnalyticsHelper.traceEvent(hideAppsView.getContext(), "launcher_enter_hideapp_event");

                // Daily
                LauncherAnalyticsHelper.traceEvent(hideAppsView.getContext(), "launcher_hideapp_daily_event");
            }

        } else {
            if (hideAppsView.mImm != null) {
                hideAppsView.mImm.hideSoftInputFromWindow(hideAppsView.getWindowToken(), 0);
            }
            hideAppsView.mContainer.setVisibility(View.INVISIBLE);
            hideAppsView.mWrongPage.setVisibility(View.VISIBLE);
        }
    }

    OpenHideAppsFolderRunnable(HideAppsView hideappsview) {
        hideAppsView = hideappsview;
    }
}
