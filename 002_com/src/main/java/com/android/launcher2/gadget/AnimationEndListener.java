/*
 * Waits for an animation to end, then gives the animator's host a new CancelClickListener built
 * around this listener.
 */
package com.android.launcher2.gadget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
	final OrganizationItemAnimator host;

	AnimationEndListener(OrganizationItemAnimator animator) {
		this.host = animator;
	}

    @Override
	public void onAnimationEnd(Animator animation) {
		this.host.host.setCancelClickListener(new CancelClickListener(this));
	}
}
