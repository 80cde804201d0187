/*
 * Extends PlayingStateListener so that the popup's content view becomes visible when an animation
 * starts, after the parent's own start handling.
 */
package miui.mihome.widget;

import android.animation.Animator;
import android.view.View;

class ContentShowListener extends PlayingStateListener {
    final AnimatedPopupWindow panel;

    ContentShowListener(AnimatedPopupWindow animatedPopupWindow) {
        super(animatedPopupWindow);
        panel = animatedPopupWindow;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        super.onAnimationStart(animator);
        panel.mContentView.setVisibility(View.VISIBLE);
    }
}
