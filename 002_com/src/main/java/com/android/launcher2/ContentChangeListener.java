package com.android.launcher2;

import android.view.animation.Animation;

/**
 * Follows the zoom-out that hides a thumbnail view and hands each step on to its adapter's
 * listener for hiding, when the adapter has one.
 */
class ContentChangeListener implements Animation.AnimationListener {
    final ThumbnailPagedView view;

    ContentChangeListener(ThumbnailPagedView view) {
        this.view = view;
    }

    private Animation.AnimationListener target() {
        return this.view.adapter == null ? null : this.view.adapter.getOutAnimationListener();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (target() != null) {
            target().onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (target() != null) {
            target().onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        if (target() != null) {
            target().onAnimationRepeat(animation);
        }
    }
}
