/*
 * Maps each frame's interpolated fraction linearly between the resolved from and to values and
 * writes the result to the view. For example, from 0 to 200 at fraction 0.25 sets 50.
 */
package miui.animation;

import android.animation.ValueAnimator;

class PropertyUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PropertyAnimator animator;
    PropertyUpdateListener(PropertyAnimator animator) {
        this.animator = animator;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        animator.setValue(animator.mFromValue + fraction * (animator.toValue - animator.mFromValue));
    }
}
