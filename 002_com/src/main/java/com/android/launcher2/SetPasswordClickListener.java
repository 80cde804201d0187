package com.android.launcher2;

import android.util.Log;
import android.view.View;

import com.miui.home.util.HomeUtils;

class SetPasswordClickListener implements android.view.View.OnClickListener
{

    final HideAppsView hideAppsView;

    SetPasswordClickListener(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    public void onClick(View view)
    {
        // Opens password setup first, then closes this view through back().
        HomeUtils.startSetPassword(hideAppsView.getContext(), true);
        hideAppsView.back();
        Log.i("HideAppsView", "start setting password");
    }
}
