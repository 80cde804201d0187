package com.android.launcher2;

import android.view.animation.Animation;

import com.miui.home.prefs.UserPreferenceManager;

/**
 * The hidden-apps guide page has faded in: it counts as seen, so later openings go straight to the
 * password page.
 */
class GuideAnimationListener implements Animation.AnimationListener {
    final HideAppsView hideAppsView;

    GuideAnimationListener(HideAppsView hideAppsView) {
        this.hideAppsView = hideAppsView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.hideAppsView.isStarting = false;
        UserPreferenceManager.setHideAppsGuidePage(this.hideAppsView.getContext(), true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
