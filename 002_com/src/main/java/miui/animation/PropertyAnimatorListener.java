/*
 * Relays the inner ValueAnimator's lifecycle events to the listeners registered on the owning
 * PropertyAnimator, passing that animator as the source rather than the ValueAnimator. On end and
 * on cancel it first drops the view's pending entry and applies the final visibility and value, so
 * listeners see the finished state.
 */
package miui.animation;

import android.animation.Animator;

import java.util.ArrayList;

class PropertyAnimatorListener implements Animator.AnimatorListener {
    final PropertyAnimator animator;
    PropertyAnimatorListener(PropertyAnimator animator) {
        this.animator = animator;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        final ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        if (listeners != null) {
            // The loop runs over a copy, so a listener may add or remove listeners during its
            // callback without a ConcurrentModificationException.
            for (Animator.AnimatorListener l : (ArrayList<Animator.AnimatorListener>) listeners.clone()) {
                l.onAnimationStart(animator);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        final ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        if (listeners != null) {
            for (Animator.AnimatorListener l : (ArrayList<Animator.AnimatorListener>) listeners.clone()) {
                l.onAnimationRepeat(animator);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The entry is cleared before the listeners run. A listener that starts a new animation on
        // the same view therefore keeps its new registration instead of having it removed
        // afterwards.
        PropertyAnimator.register(animator.mView, null);
        animator.applyFinalState();
        final ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        if (listeners != null) {
            for (Animator.AnimatorListener l : (ArrayList<Animator.AnimatorListener>) listeners.clone()) {
                l.onAnimationEnd(animator);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel also applies the final state. So when a newer start calls cancelPending, the
        // view holds this animation's final value before the new one resolves its markers.
        PropertyAnimator.register(animator.mView, null);
        animator.applyFinalState();
        final ArrayList<Animator.AnimatorListener> listeners = animator.getListeners();
        if (listeners != null) {
            for (Animator.AnimatorListener l : (ArrayList<Animator.AnimatorListener>) listeners.clone()) {
                l.onAnimationCancel(animator);
            }
        }
    }
}
