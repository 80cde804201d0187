/*
 * When an animation ends, marks the error bar as not showing and sets the status bar from the
 * user's hide-statusbar preference. This happens only when the launcher's editing state is 7 and
 * the bar was not dismissed.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class ErrorBarHideListener implements Animation.AnimationListener {
    final ErrorBar errorBar;

    ErrorBarHideListener(ErrorBar bar) {
        errorBar = bar;
    }

    public void onAnimationEnd(Animation animation) {
        if (7 == errorBar.launcher.getEditingState() && !errorBar.wasDismissed) {
            errorBar.mShowing = false;
            errorBar.launcher.showStatusBar(!com.miui.home.prefs.UserPreferenceManager.isHideStatusbarEnabled(errorBar.launcher));
        }
    }

    public void onAnimationRepeat(Animation animation) {}

    public void onAnimationStart(Animation animation) {}
}
