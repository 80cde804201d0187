/*
 * Animator listener that undoes per-child scaling on a CellLayout: cancel is routed to the end
 * handler, which returns every child except the layout's dragView to scale 1 and then clears
 * dragView.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.view.View;
import com.xiaomi.common.library.utils.DeviceUtils;

// Restores the scale of the layout's children when the wave animation is over
class CellLayoutResetListener implements Animator.AnimatorListener {
    final CellLayout layout;

    CellLayoutResetListener(final CellLayout layout) {
        this.layout = layout;
    }

    public void onAnimationCancel(Animator animation) {
        // A cancelled wave goes through the same reset, so stopping it early does not leave
        // children shrunk.
        onAnimationEnd(animation);
    }

    public void onAnimationEnd(Animator animator) {
        // Without view scale support, a view animation from the layout's last recorded scale to 1
        // is started and cleared at once, and the recorded scale is reset so the next wave starts
        // from 1.
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            View child = layout.getChildAt(i);
            if (child != null && child != layout.dragView) {
                if (DeviceUtils.supportsViewScale()) {
                    child.setScaleX(1.0F);
                    child.setScaleY(1.0F);
                } else {
                    child.startAnimation(layout.createAnimation(layout.scaleX, 1.0F,
                            layout.scaleY, 1.0F));
                    child.clearAnimation();
                    layout.scaleX = 1.0F;
                    layout.scaleY = 1.0F;
                }
            }
            layout.dragView = null;
        }

    }

    public void onAnimationRepeat(Animator animation) {
    }

    public void onAnimationStart(Animator animation) {
    }
}
