/*
 * Holds an Animator so it can be started later, and returns the started instance to the caller.
 */
package miui.animation;

import android.animation.Animator;

public class AnimatorHolder {

    protected Animator mAnimator;

    public AnimatorHolder(Animator animator) {
        mAnimator = animator;
    }

    public Animator startAnimator() {
        mAnimator.start();
        return mAnimator;
    }
}
