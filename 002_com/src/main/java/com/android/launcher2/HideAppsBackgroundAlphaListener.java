package com.android.launcher2;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class HideAppsBackgroundAlphaListener implements android.animation.ValueAnimator.AnimatorUpdateListener
{

    final HideAppsView hideAppsView;

    HideAppsBackgroundAlphaListener(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    public void onAnimationUpdate(ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        Drawable background = hideAppsView.getBackground();
        if(background != null)
        {
            // Maps 0..1 to 0..255 alpha with truncation, so 0.5 gives 127. With no background
            // nothing changes.
            background.setAlpha((int)((f * 255F)));
        }
    }
}
