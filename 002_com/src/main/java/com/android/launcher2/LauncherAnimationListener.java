/*
 * Animation listener that, when the animation ends, detaches the adapter from the launcher's
 * widget thumbnail view by setting it to null; the start and repeat callbacks do nothing.
 */
package com.android.launcher2;

import android.view.animation.Animation;

class LauncherAnimationListener implements Animation.AnimationListener {
    final Launcher launcher;
    
    LauncherAnimationListener(final Launcher launcher) {
        this.launcher = launcher;
    }
    
    public void onAnimationEnd(final Animation animation) {
        this.launcher.mWidgetThumbnailView.setAdapter((ViewGroupAdapter)null);
    }
    
    public void onAnimationRepeat(final Animation animation) {
    }
    
    public void onAnimationStart(final Animation animation) {
    }
}
