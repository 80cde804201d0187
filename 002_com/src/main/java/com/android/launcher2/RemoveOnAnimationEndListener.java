/*
 * When the animator ends, runs the drag view's completion callback if there is one, then removes
 * the drag view.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class RemoveOnAnimationEndListener extends AnimatorListenerAdapter {
    final DragView dragView;

    RemoveOnAnimationEndListener(final DragView dragView) {
        this.dragView = dragView;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        if (this.dragView.mOnComplete != null) {
            this.dragView.mOnComplete.run();
        }
        // Removal comes after the callback has returned.
        this.dragView.remove();
    }
}
