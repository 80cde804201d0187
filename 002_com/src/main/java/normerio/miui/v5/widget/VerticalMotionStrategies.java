package normerio.miui.v5.widget;

import android.view.View;
import android.widget.AbsListView;

/** Motion strategies and fling handling for list pages. */
public class VerticalMotionStrategies {
    private VerticalMotionStrategies() {
    }

    /**
     * The container may move only when the list can't scroll further in the drag's direction: a
     * drag down needs the list at its top, a drag up needs it at its bottom.
     */
    public static MotionDetectStrategy makeMotionStrategyForList(final AbsListView list) {
        return new MotionDetectStrategy() {
            @Override
            public boolean isMovable(View view, int x, int y, int startX, int startY) {
                if (y == startY) {
                    return false;
                }
                return y > startY ? !list.canScrollVertically(-1) : !list.canScrollVertically(1);
            }
        };
    }

    /** Goes on with a fling's inertia: a fifth of the velocity, against it, over 500 ms. */
    public static void scrollByInertia(AbsListView list, int velocityY) {
        list.smoothScrollBy(-(int) (velocityY * 0.2f), 500);
    }
}
