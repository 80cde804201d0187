/*
 * Fades the search view's background with a ValueAnimator. Each update sets the background
 * drawable's alpha to the animated fraction scaled to 0–255.
 */
package com.android.launcher2.search;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

class BackgroundAlphaListener implements ValueAnimator.AnimatorUpdateListener {

	final SearchAppView owner;

	BackgroundAlphaListener(SearchAppView owner) {
		this.owner = owner;
	}

	@Override
    public void onAnimationUpdate(ValueAnimator animation) {
		// The animator runs between 0 and 1, so a value of 0.5 gives alpha 127.
		float value = (Float) animation.getAnimatedValue();
		Drawable background = owner.getBackground();
		if (background != null) {
			background.setAlpha((int) (255f * value));
		}
	}
}
