/*
 * Relays the end of a view animation back to the grid: when it finishes, the grid's animateChild
 * is called with the row handler and cell info captured at construction.
 */
package com.xiaomi.market.widget;

import android.view.animation.Animation;

class GridAnimationListener implements Animation.AnimationListener {

	private GridItemHandler row;
	private AnimationInfo cell;
	final AnimationUnevenGrid grid;

	public GridAnimationListener(AnimationUnevenGrid grid, GridItemHandler row, AnimationInfo cell) {
		this.grid = grid;
		this.row = row;
		this.cell = cell;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		grid.animateChild(row, cell);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
