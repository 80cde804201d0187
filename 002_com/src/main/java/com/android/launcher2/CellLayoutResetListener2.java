/*
 * Resets the layout's children when an animation ends or is cancelled: every child other than the
 * drag view goes back to scale 1 and zero vertical translation, the values that
 * CellLayoutScaleListener moves them away from.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.view.View;

import com.xiaomi.common.library.utils.DeviceUtils;

class CellLayoutResetListener2 implements Animator.AnimatorListener {
    final CellLayout layout;

    CellLayoutResetListener2(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        for (int childCount = this.layout.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = this.layout.getChildAt(childCount);
            // The supportsViewScale check is made for each child, so on a device without view
            // scale no child is touched.
            if (childAt != null && childAt != this.layout.dragView && DeviceUtils.supportsViewScale()) {
                childAt.setScaleX(1.0f);
                childAt.setScaleY(1.0f);
                childAt.setTranslationY(0.0f);
            }
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        // Cancel takes the end path, so an interrupted animation does not leave children shrunk or
        // shifted.
        onAnimationEnd(animator);
    }
}
