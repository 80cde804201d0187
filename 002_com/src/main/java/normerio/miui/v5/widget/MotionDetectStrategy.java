package normerio.miui.v5.widget;

import android.view.View;

/**
 * Decides whether a vertical drag from (startX, startY) to (x, y) may move the container that
 * holds the view, rather than scroll the view itself. A page gives one through its Creator.
 */
public interface MotionDetectStrategy {
    boolean isMovable(View view, int x, int y, int startX, int startY);

    public interface Creator {
        MotionDetectStrategy createMotionDetectStrategy();
    }
}
