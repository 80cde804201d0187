/*
 * Clickable frame for the animated popup: a click dismisses the panel, and the first draw after
 * mShowInAnimation is set plays the panel's in-animator.
 */
package miui.mihome.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

class SlidingPanelFrame extends FrameLayout {
    final AnimatedPopupWindow panel;

    public SlidingPanelFrame(AnimatedPopupWindow animatedPopupWindow, Context context) {
        super(context);
        this.panel = animatedPopupWindow;
        setClickable(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.panel.mShowInAnimation) {
            // The flag is cleared before playing, so later draws do not start the animation again.
            this.panel.mShowInAnimation = false;
            this.panel.playAnimation(this.panel.getInAnimator());
        }
    }

    @Override
    public boolean performClick() {
        this.panel.dismiss();
        return true;
    }
}
