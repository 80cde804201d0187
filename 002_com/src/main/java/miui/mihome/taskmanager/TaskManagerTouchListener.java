/*
 * Attached as a view's touch listener, it returns true for every event, so Android treats each
 * touch as handled and skips the view's own touch handling.
 */
package miui.mihome.taskmanager;

import android.view.MotionEvent;
import android.view.View;

class TaskManagerTouchListener implements View.OnTouchListener {
    final TaskManagerView taskManagerView;

    TaskManagerTouchListener(TaskManagerView view) {
        this.taskManagerView = view;
    }

    // Consumes every touch event
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
