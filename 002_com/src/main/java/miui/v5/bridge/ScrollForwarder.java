/*
 * Passes layout size changes on to the activity's dispatchScroll with width and height unchanged.
 */
package miui.v5.bridge;

import miui.v5.widget.LayoutChangeListener;

class ScrollForwarder implements LayoutChangeListener {
    final MovableTabActivity owner;

    ScrollForwarder(MovableTabActivity host) {
        owner = host;
    }

    @Override
    public void onLayoutChanged(int w, int h) {
        owner.dispatchScroll(w, h);
    }
}
