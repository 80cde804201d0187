/*
 * Shifts a container's children sideways, row by row, and recurses into nested groups. The offset
 * grows with a row's distance below the topmost child and shrinks as progress rises. stretch acts
 * only on a visible group and hands the target to StretchController, whose animation frames call
 * back into stretchChildren. Temporary lists and rects come from small shared pools and are
 * returned in the finally block.
 */
package miui.v5.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import miui.util.ObjectPool;
import miui.util.PoolUtils;

class StretchHandler extends BaseScrollEffect {
    /**
     * These pools are shared by every handler, and each level of recursion holds one list and one
     * rect until it returns.
     */
    static ObjectPool<List<View>> listPool = PoolUtils.createPool(new ListPoolMaker(), 4);
    static ObjectPool<Rect> rectPool = PoolUtils.createPool(new RectPool(), 4);
    static final AcceptAllPredicate topFilter = new AcceptAllPredicate();
    static final StretchablePredicate childFilter = new StretchablePredicate();
    private final StretchController stretchController;

    public StretchHandler(ViewGroup container) {
        super(container);
        this.stretchController = new StretchController(container);
    }

    @Override
    public void stretch(float progress, boolean reversed) {
        if (this.group.getVisibility() == View.VISIBLE) {
            this.stretchController.setReversed(reversed);
            this.stretchController.scrollTo(progress);
        }
    }

    @Override
    public void reset() {
        this.stretchController.cancel();
    }

    static void stretchChildren(final ViewGroup container, final int scrollSize, final int visibleSize, final float progress, final boolean reversed) {
        List<View> children = null;
        Rect area = null;
        try {
            area = rectPool.acquire();
            ViewUtils.computeContentBounds(container, area);
            // With an empty content area there is nothing to shift; the finally block still
            // releases the rect.
            if (area.isEmpty()) return;
            children = listPool.acquire();
            // State 3 collects with topFilter and state 2 with childFilter, which keeps active
            // views; any other state collects nothing and returns below.
            int state = getViewState(container);
            if (state == 3) {
                ViewUtils.collectChildren(container, topFilter, children);
            } else if (state == 2) {
                ViewUtils.collectChildren(container, childFilter, children);
            }
            if (children.isEmpty()) {
                return;
            }
            // Once sorted with topComparator, rows are found by a change in top, and tt (the first
            // child's top) is the base that every offset is measured from.
            Collections.sort(children, ViewUtils.topComparator);
            int tt = children.get(0).getTop();
            // st starts at MAX_VALUE so the first child always computes an offset; later children
            // with the same top reuse tx.
            int st = Integer.MAX_VALUE;
            int tx = 0;
            for (View c : children) {
                if (st != c.getTop()) {
                    st = c.getTop();
                    tx = computeOffset(st - tt, scrollSize, visibleSize, progress);
                    // Not reversed shifts children left with a negative tx; reversed shifts them
                    // right.
                    if (!reversed) {
                        tx = -tx;
                    }
                }
                c.setTranslationX(tx);
                if (c instanceof ViewGroup) {
                    // Nested groups get the same sizes and progress, measured from their own first
                    // child.
                    stretchChildren((ViewGroup)c, scrollSize, visibleSize, progress, reversed);
                }
            }


        } finally {
            if (children != null) {
                listPool.release(children);
            }
            if (area != null) {
                rectPool.release(area);
            }
        }
    }

    private static int computeOffset(int top, int scrollSize, int visibleSize, float progress) {
        float x;
        if (top < visibleSize) {
            // With scrollSize 100, visibleSize 400 and top 200, integer division gives x = 50.
            // Progress 0 then gives 0.1·100 + 50 = 60; progress 0.5 gives (0.1 − 0.278)·100 + 50 ≈
            // 32. Rows at or below visibleSize use the full scrollSize, and a negative result
            // clamps to 0.
            x = scrollSize * top / visibleSize;
        } else {
            x = scrollSize;
        }
        float offset = (0.1f - progress * progress / 0.9f) * scrollSize + x;
        return offset > 0 ? (int) offset : 0;
    }

}
