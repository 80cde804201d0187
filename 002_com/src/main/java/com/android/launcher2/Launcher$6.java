/*
 * Animation listener that, when the animation ends, detaches the category confirm view from its
 * parent; start and repeat are ignored.
 */
package com.android.launcher2;

import android.view.ViewGroup;
import android.view.animation.Animation;

class Launcher$6 implements Animation.AnimationListener
{
    final /* synthetic */ Launcher this$0;
    
    Launcher$6(final Launcher this$0) {
        this.this$0 = this$0;
    }
    
    public void onAnimationEnd(final Animation animation) {
        // Both checks matter: the view may never have been made, or may already be detached, and a
        // null parent could not be cast and called.
        if (this.this$0.mCategoryConfirm != null && this.this$0.mCategoryConfirm.getParent() != null) {
            ((ViewGroup)this.this$0.mCategoryConfirm.getParent()).removeView(this.this$0.mCategoryConfirm);
        }
    }
    
    public void onAnimationRepeat(final Animation animation) {
    }
    
    public void onAnimationStart(final Animation animation) {
    }
}
