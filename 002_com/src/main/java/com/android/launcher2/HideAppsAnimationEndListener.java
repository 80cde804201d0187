package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;

class HideAppsAnimationEndListener implements android.view.animation.Animation.AnimationListener
{

    final HideAppsView hideAppsView;

    HideAppsAnimationEndListener(HideAppsView hideappsview)
    {
        hideAppsView = hideappsview;
    }

    /**
     * Resets the input and the entered password so the next opening starts empty.
     */
    public void onAnimationEnd(Animation animation)
    {
        hideAppsView.isStarting = false;
        hideAppsView.passwordInput.setText(null);
        hideAppsView.enteredPassword = null;
        // Hides whichever page was showing, then the whole view.
        if(hideAppsView.guideShowing)
        {
            hideAppsView.guidePage.setVisibility(View.GONE);
        } else
        {
            hideAppsView.mContainer.setVisibility(View.GONE);
        }
        hideAppsView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
        // isStarting stays true from animation start to end.
        hideAppsView.isStarting = true;
    }
}
