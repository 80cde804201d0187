/*
 * Forwards the end of a view animation back to the grid, which then animates the stored item with
 * the stored adapter.
 */
package com.xiaomi.market.widget;

import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {
    final AnimationUnevenGrid grid;
    private GridItemHandler gridAdapter;
    private AnimationInfo item;

    public AnimationEndListener(AnimationUnevenGrid grid, GridItemHandler gridAdapter, AnimationInfo item) {
        this.grid = grid;
        this.gridAdapter = gridAdapter;
        this.item = item;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Start and repeat events are ignored; only the end hands control back to the grid.
        grid.animateChild(gridAdapter, item);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
