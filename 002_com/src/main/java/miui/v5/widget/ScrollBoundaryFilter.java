/*
 * Decides whether a vertical drag may be taken, and only while the controller reports current
 * position 0. A touch inside the tab layout is always accepted. A downward move is accepted only
 * once the target has translated past edgeY. Any other move goes to a per-page predicate from the
 * factory, or is accepted when there is none.
 */
package miui.v5.widget;

import android.view.View;

import miui.v5.util.Factory;

class ScrollBoundaryFilter implements ScrollPredicate {
    private final TabViewPagerController container;
    private final int edgeY;
    private final Factory<ScrollPredicate, Integer> fallbackFactory;

    public ScrollBoundaryFilter(TabViewPagerController container, int edgeY, Factory<ScrollPredicate, Integer> fallbackFactory) {
        this.container = container;
        this.edgeY = edgeY;
        this.fallbackFactory = fallbackFactory;
    }
    @Override
    public boolean canDrag(View target, int pointerId, int previousY, int x, int y) {
        boolean accepted = false;
        if (this.container.getCurrentPosition() == 0) {
            if (ViewUtils.isPointInView(this.container.getTabLayout(), x, y)) {
                accepted = true;
            } else if (previousY < y) {
                if (target.getTranslationY() > edgeY) {
                    accepted = true;
                }
            } else {
                // The fallback is chosen by the pager's current item, so each page can supply its
                // own rule; a null factory or a null result means the drag is accepted.
                if (this.fallbackFactory != null) {
                    int position = container.getViewPager().getCurrentItem();
                    ScrollPredicate fallback = fallbackFactory.create(position);
                    if (fallback != null) {
                        return fallback.canDrag(target, pointerId, previousY, x, y);
                    }
                }
                accepted = true;
            }
        }
        return accepted;
    }


}
