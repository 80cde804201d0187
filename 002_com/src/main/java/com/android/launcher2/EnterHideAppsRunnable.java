package com.android.launcher2;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.miui.selterix.R;

class EnterHideAppsRunnable implements Runnable
{
    final HideAppsView hideAppsView;

    EnterHideAppsRunnable(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    public void run()
    {
        // With no saved password, entry needs no check. On a mismatch the keyboard is hidden and
        // the wrong-password page replaces the input.
        if(hideAppsView.savedPassword != null && !hideAppsView.savedPassword.equals(hideAppsView.passwordInput.getText().toString())){
            if(hideAppsView.inputMethodManager != null)
            {
                hideAppsView.inputMethodManager.hideSoftInputFromWindow(hideAppsView.getWindowToken(), 0);
            }
            hideAppsView.mContainer.setVisibility(View.INVISIBLE);
            hideAppsView.wrongPage.setVisibility(View.VISIBLE);
            return;
        }
        FolderInfo folderinfo = Launcher.getHideAppsFolder();
        // The hidden-apps folder is created on first use.
        if(folderinfo == null)
        {
            folderinfo = hideAppsView.createFolder((Context) hideAppsView.launcher);
        }
        FolderIcon foldericon = FolderIcon.fromXml(R.layout.folder_icon, hideAppsView.launcher, null, folderinfo);
        // The flag is set and this view closed before the folder opens.
        hideAppsView.hasBackgroundBitmap = true;
        hideAppsView.close();
        Log.i("HideAppsView", "start entering HideAppsFolder");
        hideAppsView.launcher.openFolder(folderinfo, foldericon, false);

    }
}
