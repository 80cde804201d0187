/*
 * Tracks whether an AnimatedPopupWindow animation is running by raising mPlayingAnimation on start
 * and clearing it on end; playAnimation uses this flag to refuse to start an overlapping
 * animation.
 */
package miui.mihome.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class PlayingStateListener extends AnimatorListenerAdapter {
    final AnimatedPopupWindow popup;

    PlayingStateListener(AnimatedPopupWindow animatedPopupWindow) {
        this.popup = animatedPopupWindow;
    }

    public void onAnimationStart(Animator animator) {
        this.popup.mPlayingAnimation = true;
    }

    public void onAnimationEnd(Animator animator) {
        this.popup.mPlayingAnimation = false;
    }
}
