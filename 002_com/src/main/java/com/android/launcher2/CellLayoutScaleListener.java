/*
 * On each frame of a float animation, shrinks and lowers every child of the layout except the drag
 * view and children that shouldAnimate rejects; the scale and translation are applied only where
 * the device supports view scale.
 */
package com.android.launcher2;

import android.animation.ValueAnimator;
import android.view.View;

import com.xiaomi.common.library.utils.DeviceUtils;

class CellLayoutScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final CellLayout layout;

    CellLayoutScaleListener(CellLayout cellLayout) {
        this.layout = cellLayout;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        for (int childCount = this.layout.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = this.layout.getChildAt(childCount);
            if (childAt != null && childAt != this.layout.dragView && this.layout.shouldAnimate(childAt)) {
                float width = childAt.getWidth();
                // The scale keeps a margin of 4 pixels per unit of the value: a 100-pixel-wide
                // child at value 1 gets 100/104, about 0.96, and at value 0 stays at 1; the
                // trailing 1.0f factors change nothing.
                float width2 = (width / ((width + (4.0f * floatValue)) * 1.0f)) * 1.0f;
                float height = childAt.getHeight();
                float height2 = (height / ((height + (4.0f * floatValue)) * 1.0f)) * 1.0f;
                if (DeviceUtils.supportsViewScale()) {
                    childAt.setScaleX(width2);
                    childAt.setScaleY(height2);
                    // The translation grows by 12 pixels per unit of the value, so value 0.5 moves
                    // the child down 6 pixels.
                    childAt.setTranslationY(12.0f * floatValue);
                }
            }
        }
    }
}
