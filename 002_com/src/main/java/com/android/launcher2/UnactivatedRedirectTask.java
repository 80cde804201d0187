package com.android.launcher2;

import android.view.animation.Animation;

/**
 * Follows the zoom-in that shows a thumbnail view and hands each step on to its adapter's
 * listener for showing, when the adapter has one.
 */
class UnactivatedRedirectTask implements Animation.AnimationListener {
    final ThumbnailPagedView view;

    UnactivatedRedirectTask(ThumbnailPagedView view) {
        this.view = view;
    }

    private Animation.AnimationListener target() {
        return this.view.adapter == null ? null : this.view.adapter.getInAnimationListener();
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
