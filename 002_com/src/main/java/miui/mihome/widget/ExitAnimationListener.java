/*
 * When an animation ends, runs the parent PlayingStateListener's end handling first and then has
 * the popup window finish its dismissal.
 */
package miui.mihome.widget;

import android.animation.Animator;

class ExitAnimationListener extends PlayingStateListener {
    final AnimatedPopupWindow panel;

    ExitAnimationListener(AnimatedPopupWindow animatedPopupWindow) {
        super(animatedPopupWindow);
        panel = animatedPopupWindow;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        panel.finishDismiss();
    }
}
