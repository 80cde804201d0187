package com.android.launcher2;

import android.animation.Animator;
import android.graphics.drawable.BitmapDrawable;

import com.xiaomi.common.library.utils.DeviceUtils;

class HideAppsAnimationListener implements android.animation.Animator.AnimatorListener
{

    final HideAppsView hideAppsView;

    HideAppsAnimationListener(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        // Runs only after the view became inactive and only drops a bitmap background, so other
        // drawables stay.
        if(!hideAppsView.isActive && (hideAppsView.getBackground() instanceof BitmapDrawable)){
            // setBackground exists from API 16; older platforms need the deprecated setter.
            if(DeviceUtils.supportsSetBackground()){
                hideAppsView.setBackground(null);
            }else{
                hideAppsView.setBackgroundDrawable(null);
            }
        }

    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
