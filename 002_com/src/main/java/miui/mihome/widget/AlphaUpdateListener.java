/*
 * Copies each animated float value from a ValueAnimator onto the workspace slide bar's alpha, so
 * an alpha animation fades that bar in or out.
 */
package miui.mihome.widget;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final PagedScreenView workspace;

    AlphaUpdateListener(PagedScreenView pagedScreenView) {
        workspace = pagedScreenView;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        workspace.mSlideBar.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
