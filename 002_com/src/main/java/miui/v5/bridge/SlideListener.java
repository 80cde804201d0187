/*
 * Adapts swipe events for the activity: each new state value is passed to onPageSelected, and the
 * slide offset drives updateFloatingView.
 */
package miui.v5.bridge;

import android.view.View;

import miui.v5.widget.SwipeListener;

class SlideListener implements SwipeListener {
    final MovableTabActivity owner;

    SlideListener(MovableTabActivity host) {
        owner = host;
    }

    @Override
    public void onStateChanged(int state) {
        owner.onPageSelected(state);
    }

    @Override
    public void onPositionChanged(View panel, float slideOffset) {
        owner.updateFloatingView(slideOffset);
    }
}
