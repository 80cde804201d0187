/*
 * Gives PropertyAnimator.create a chained setup: each setter forwards to the held animator and
 * returns the builder, and the inherited startAnimator starts it. setFinalValue casts mAnimator,
 * which relies on the constructor accepting only a PropertyAnimator.
 */
package miui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

public class PropertyAnimatorBuilder extends AnimatorHolder {
    public PropertyAnimatorBuilder(PropertyAnimator animator) {
        super(animator);
    }

    public PropertyAnimatorBuilder setFinalValue(float value) {
        ((PropertyAnimator) mAnimator).setFinalValue(value);
        return this;
    }

    public PropertyAnimatorBuilder setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public PropertyAnimatorBuilder setInterpolator(TimeInterpolator value) {
        mAnimator.setInterpolator(value);
        return this;
    }

    public PropertyAnimatorBuilder addListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
        return this;
    }
}
