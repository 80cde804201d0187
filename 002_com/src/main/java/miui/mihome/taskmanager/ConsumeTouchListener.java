/*
 * Consumes every touch on the view it is attached to by returning true, so that view's own touch
 * handling never receives the events.
 */
package miui.mihome.taskmanager;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final TaskManagerView taskManagerView;

    ConsumeTouchListener(TaskManagerView view) {
        this.taskManagerView = view;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
