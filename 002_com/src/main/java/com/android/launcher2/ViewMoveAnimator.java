package com.android.launcher2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.xiaomi.common.library.utils.DeviceUtils;

public class ViewMoveAnimator {
    /**
     * Global switch: when true, moved views jump into place without sliding.
     */
    private static boolean skipAnimation;

    public static void setSkipAnimation(boolean skip) {
        skipAnimation = skip;
    }

    static {
        skipAnimation = false;
    }

    /**
     * Returns whether the pivot lies in the view. It is computed before any state changes, so the
     * animation never affects the result.
     */
    public static boolean moveWithAnimation(AnimatableView animatableView, int pivotX, int pivotY, int w, int h) {

        int animStartX = animatableView.getLeft();
        int animStartY = animatableView.getTop();

        int anteriorRight = animatableView.getRight();
        int anteriorBottom = animatableView.getBottom();

        boolean needsAnimation = animatableView.containsPoint(pivotX, pivotY, w, h);

        // An editable view only leaves edit mode, and no slide runs.
        if (animatableView.isEditable()) {
            animatableView.setEditable(false);
        }else {

            if (!skipAnimation && animatableView.isAnimating()
                    && (animStartX!=animatableView.getLeft()
                    || animStartY!=animatableView.getTop())) {

                //assume that this shortcut contain size is the same as former one
                if ((anteriorBottom-animStartY) == (animatableView.getBottom() - animatableView.getTop())
                        && ((anteriorRight-animStartX) == (animatableView.getRight()-animatableView.getLeft()))) {

                    if (animatableView.getVisibility() == View.VISIBLE) {
                        if (DeviceUtils.supportsPropertyAnimation()) {
                            // The offset keeps the view drawn where it was, then animates to zero.
                            // Example: old left 100, new left 160, translation 0 gives -60, a 60
                            // px slide right over 300 ms.
                            animatableView.setTranslationX(animStartX-animatableView.getLeft()+animatableView.getTranslationX());
                            animatableView.setTranslationY(animStartY-animatableView.getTop()+animatableView.getTranslationY());
                            animatableView.animate().setDuration(300).translationX(0).translationY(0).start();
                        } else {
                            // Older devices get a view animation from the same delta, which leaves
                            // the view's properties unchanged.
                            Animation tAnim = new TranslateAnimation(animStartX - animatableView.getLeft(), 0, animStartY - animatableView.getTop(), 0);
                            tAnim.setDuration(300);
                            ((View) animatableView).startAnimation(tAnim);
                        }
                    }

                    // The info is notified even when the view is hidden and nothing slides.
                    if(animatableView.getItemInfo() != null) {
                        animatableView.getItemInfo().onViewClick((View)animatableView);
                    }

                }
            }
        }

        return needsAnimation;
    }
}
