/*
 * Checks the hide-apps password and either opens the hidden-apps folder or shows the
 * wrong-password page. If no password is saved, or the typed text equals the saved one, it opens
 * the folder from Launcher and creates it when there is none. Otherwise it hides the soft keyboard
 * and swaps the input container for the wrong-password page.
 */
package com.android.launcher2;

import android.util.Log;
import android.view.View;

import com.android.launcher2.analytics.LauncherAnalyticsHelper;
import com.miui.selterix.R;

class OpenHideAppsFolderRunnable implements Runnable {
    final HideAppsView hideAppsView;

    public void run() {
        // A null savedPassword skips the comparison entirely, so any input opens the folder.
        if (hideAppsView.savedPassword == null || hideAppsView.savedPassword.equals(hideAppsView.passwordInput
                        .getText().toString())) {
            FolderInfo mInfo = Launcher.getHideAppsFolder();
            if (mInfo == null) {
                mInfo = hideAppsView.createFolder(hideAppsView.launcher);
            }
            FolderIcon fi = FolderIcon.fromXml(
                    R.layout.folder_icon, hideAppsView.launcher, null, mInfo);
            hideAppsView.hasBackgroundBitmap = true;
            // The view is closed before openFolder runs, with hasBackgroundBitmap set just before.
            hideAppsView.close();
            Log.i("HideAppsView", "start entering HideAppsFolder");
            hideAppsView.launcher.openFolder(mInfo, fi, false);

            // Analytics events are traced only when the folder holds at least one item.
            if (mInfo.count() > 0) {
                LauncherAnalyticsHelper.traceEvent(hideAppsView.getContext(), "launcher_enter_hideapp_event");

                // Daily
                LauncherAnalyticsHelper.traceEvent(hideAppsView.getContext(), "launcher_hideapp_daily_event");
            }

        } else {
            if (hideAppsView.inputMethodManager != null) {
                hideAppsView.inputMethodManager.hideSoftInputFromWindow(hideAppsView.getWindowToken(), 0);
            }
            hideAppsView.mContainer.setVisibility(View.INVISIBLE);
            hideAppsView.wrongPage.setVisibility(View.VISIBLE);
        }
    }

    OpenHideAppsFolderRunnable(HideAppsView hideappsview) {
        hideAppsView = hideappsview;
    }
}
