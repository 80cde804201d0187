/*
 * A popup window whose content slides in from above while a translucent backdrop fades in, and
 * slides back up while the backdrop fades out when dismissed. The content sits inside a
 * SlidingPanelFrame root panel, which carries the backdrop drawable. The show methods reset the
 * backdrop and content to their starting state. playAnimation checks mPlayingAnimation, which
 * PlayingStateListener sets while an animation runs, so only one animation plays at a time.
 */
package miui.mihome.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class AnimatedPopupWindow extends PopupWindow {
    final View mContentView;
    private final ColorDrawable mBgDrawable;
    /**
     * Alpha is read at construction, before any show sets it to 0, so the fade-in returns the
     * drawable to its original opacity.
     */
    private final int mBgColorAlpha;
    private final FrameLayout mRootPanel;
    /**
     * True while an animation is running, and read by playAnimation to block a second one from
     * starting.
     */
    boolean mPlayingAnimation;
    /**
     * Set to true by both show methods once the backdrop is transparent and the content is hidden.
     */
    boolean mShowInAnimation;
    private final PlayingStateListener showListener = new ContentShowListener(this);
    private final PlayingStateListener hideListener = new ExitAnimationListener(this);

    // Dismisses the window right away, bypassing the exit animation
    static void dismissImmediately(AnimatedPopupWindow window) {
        window.finishDismiss();
    }

    public AnimatedPopupWindow(Context context, View view) {
        super(view, -1, -1);
        this.mContentView = view;
        this.mRootPanel = new SlidingPanelFrame(this, context);
        this.mRootPanel.addView(view, new FrameLayout.LayoutParams(-1, -2));
        this.mBgDrawable = new ColorDrawable(-1728053248);
        this.mBgColorAlpha = this.mBgDrawable.getAlpha();
        this.mRootPanel.setBackgroundDrawable(this.mBgDrawable);
        setContentView(this.mRootPanel);
        setFocusable(true);
        setAnimationStyle(0);
        setBackgroundDrawable(context.getResources().getDrawable(17170445));
    }

    public void showAsDropDown(View view, int xoff, int yoff) {
        super.showAsDropDown(view, xoff, yoff);
        // The popup opens with a transparent backdrop and hidden content, which is the state that
        // getInAnimator's fade and slide start from.
        this.mBgDrawable.setAlpha(0);
        this.mContentView.setVisibility(4);
        this.mShowInAnimation = true;
    }

    public void showAtLocation(IBinder token, int gravity, int x, int y) {
        super.showAtLocation(token, gravity, x, y);
        this.mBgDrawable.setAlpha(0);
        this.mContentView.setVisibility(4);
        this.mShowInAnimation = true;
    }

    public void dismiss() {
        // Dismissing only starts the out-animation, because the window is removed solely through
        // finishDismiss. A call made while another animation is still playing is ignored.
        playAnimation(getOutAnimation());
    }

    final void playAnimation(Animator animator) {
        if (!this.mPlayingAnimation) {
            animator.start();
        }
    }

    /**
     * Example: with content measured 300 px tall, the content moves from translationY -300 to 0
     * over 200 ms while the backdrop alpha rises from 0 to mBgColorAlpha. The height is read when
     * the animator is built, so a measured height of 0 gives a fade with no slide.
     */
    final Animator getInAnimator() {
        ObjectAnimator ofInt = ObjectAnimator.ofInt(this.mBgDrawable, "alpha", new int[]{0, this.mBgColorAlpha});
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mContentView, "translationY", new float[]{(float) (-this.mContentView.getMeasuredHeight()), 0.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.play(ofFloat).with(ofInt);
        animatorSet.addListener(this.showListener);
        return animatorSet;
    }

    /**
     * Mirrors getInAnimator: it slides the content up by its measured height, fades the backdrop
     * to 0, and reports to hideListener.
     */
    private Animator getOutAnimation() {
        ObjectAnimator ofInt = ObjectAnimator.ofInt(this.mBgDrawable, "alpha", new int[]{this.mBgColorAlpha, 0});
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.mContentView, "translationY", new float[]{0.0f, (float) (-this.mContentView.getMeasuredHeight())});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.play(ofFloat).with(ofInt);
        animatorSet.addListener(this.hideListener);
        return animatorSet;
    }

    void finishDismiss() {
        super.dismiss();
    }
}
