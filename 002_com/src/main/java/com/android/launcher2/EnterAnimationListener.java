package com.android.launcher2;

import android.view.animation.Animation;

/**
 * The hidden-apps view has slid in: it is open, and the password field takes the keyboard.
 */
class EnterAnimationListener implements Animation.AnimationListener {
    final HideAppsView hideAppsView;

    EnterAnimationListener(HideAppsView hideAppsView) {
        this.hideAppsView = hideAppsView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.hideAppsView.isStarting = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.hideAppsView.isStarting = false;
        this.hideAppsView.focusInput();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
