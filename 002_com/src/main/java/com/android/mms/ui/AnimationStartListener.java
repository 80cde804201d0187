/*
 * Starts an animation right before its image view is next drawn, then unregisters itself. The
 * start therefore runs only once, and returning true lets that draw go ahead.
 */
package com.android.mms.ui;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class AnimationStartListener implements ViewTreeObserver.OnPreDrawListener {
    final Drawable animation;
    final ImageView imageView;

    AnimationStartListener(Drawable drawable, ImageView imageView) {
        this.animation = drawable;
        this.imageView = imageView;
    }

    @Override
    public boolean onPreDraw() {
        ((AnimationDrawable) this.animation).start();
        this.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
