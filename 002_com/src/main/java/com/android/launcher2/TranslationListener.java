/*
 * Listens to a DragView animation, keeping the arguments it was started with so it can rerun
 * computeAndAnimate on start, and updates the host's mReady flag and finish step.
 */
package com.android.launcher2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TranslationListener extends AnimatorListenerAdapter {
	final float targetX;      			  // x after animation
	final float targetY;				  // y after animation
	/**
	 * Passed back unchanged to computeAndAnimate when the start check reruns it.
	 */
	final float[] coords;
	final int duration;                   // duration of animation
	final boolean useLayer;
	final DragView host;

	TranslationListener(DragView host, float mXTarget, float mYTarget,
			View view, float[] coords, int animationDuration,
			boolean accelerate) {
		this.host = host;
		targetX = mXTarget;
		targetY = mYTarget;
		this.view = view;
		this.coords = coords;
		duration = animationDuration;
		useLayer = accelerate;
	}

	final View view;
	@Override
	public void onAnimationStart(Animator animation) {
		// Re-run the translation if the host moved before the animation started
		if (targetX != host.getTranslationX() || targetY != host.getTranslationY()) {
			host.computeAndAnimate(view, coords, duration, useLayer, false);
		} 
		host.mReady = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Only the host's current animator finishes it, so an end event from a replaced animator
		// is ignored.
		if (host.mAnimator == animation) {
			host.finishAnimation();
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// Undoes the false set in onAnimationStart.
		host.mReady = true;
	}
}
