/*
 * Wraps an existing Animator so its start delay, duration, interpolator and listeners can be set
 * in one chained expression. Every setter forwards straight to the wrapped animator and returns
 * the same builder. start() starts the animator and hands it back, while animator() returns it
 * without starting it. The second of() overload passes a ViewPropertyAnimator to that type's own
 * Builder instead.
 */
package normerio.miui.animation;

import android.animation.Animator;
import android.animation.TimeInterpolator;

import ming.annotation.MiuiClassAnnotation;

@MiuiClassAnnotation(MiuiClassAnnotation.MiuiClassAnnotationType.Miui_Private)
public class AnimatorBuilder {

    public static AnimatorBuilder of(Animator animator) {
        return new AnimatorBuilder(animator);
    }

    public static ViewPropertyAnimator.Builder of(ViewPropertyAnimator animator) {
        return new ViewPropertyAnimator.Builder(animator);
    }

    protected Animator mAnimator;

    public AnimatorBuilder(Animator animator) {
        mAnimator = animator;
    }

    public AnimatorBuilder setStartDelay(long startDelay) {
        mAnimator.setStartDelay(startDelay);
        return this;
    }

    public AnimatorBuilder setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public AnimatorBuilder setInterpolator(TimeInterpolator value) {
        mAnimator.setInterpolator(value);
        return this;
    }

    public AnimatorBuilder addListener(Animator.AnimatorListener listener) {
        mAnimator.addListener(listener);
        return this;
    }

    public Animator animator() {
        return mAnimator;
    }

    public Animator start() {
        mAnimator.start();
        return mAnimator;
    }
}
