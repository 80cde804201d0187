/*
 * A 500 ms animation that scrolls the enclosing ScrollView of a ScrollableScreenView vertically
 * from one offset to another, keeping its horizontal offset.
 */
package com.xiaomi.market.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ScrollAnimation extends Animation {
    final ScrollableScreenView screen;
    private int fromScroll;
    private int toScroll;

    public ScrollAnimation(ScrollableScreenView screenView, int fromScroll, int toScroll) {
        screen = screenView;
        this.fromScroll = 0;
        this.toScroll = 0;
        this.fromScroll = fromScroll;
        this.toScroll = toScroll;
        setDuration(500L);
    }

    @Override
    protected void applyTransformation(float progress, Transformation transformation) {
        // For 100 to 300 at progress 0.25, the distance is 50, so the view is scrolled to y 150.
        int scrollDistance = (int) ((toScroll - fromScroll) * progress);
        screen.scrollView.scrollTo(screen.scrollView.getScrollX(), fromScroll + scrollDistance);
    }
}
