/*
 * Starts a decoded animation once, just before the image view is next drawn, and then unregisters
 * itself so later frames do not restart it; the EasterEggLoadTask reference is stored but not used
 * here.
 */
package com.android.mms.ui;

import android.animated.image.DecodedAnimationDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

class AnimationStartOnPreDraw implements ViewTreeObserver.OnPreDrawListener {
    final EasterEggLoadTask conversationHolder;
    final DecodedAnimationDrawable animation;
    final ImageView imageView;

    AnimationStartOnPreDraw(EasterEggLoadTask easterEggLoadTask, DecodedAnimationDrawable drawable, ImageView imageView) {
        conversationHolder = easterEggLoadTask;
        animation = drawable;
        this.imageView = imageView;
    }

    public boolean onPreDraw() {
        this.animation.setOneShot(true);
        this.animation.start();
        // Removing the listener inside its own callback makes it fire only once, and returning
        // true lets the pending draw go ahead.
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
