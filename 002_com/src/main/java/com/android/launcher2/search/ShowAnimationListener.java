/*
 * Passes the end of the input pad's slide-in to SearchAppView.onShowAnimationEnd, which lets show
 * run again and resumes the weather background; other events are ignored.
 */
package com.android.launcher2.search;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {

	final SearchAppView owner;

	ShowAnimationListener(SearchAppView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.onShowAnimationEnd();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
