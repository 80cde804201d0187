/*
 * Passes the end of the input pad's slide-out to SearchAppView.onHideAnimationEnd, which hides the
 * view and lets show run again; start and repeat events are ignored.
 */
package com.android.launcher2.search;

import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final SearchAppView owner;

	HideAnimationListener(SearchAppView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.onHideAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
