/*
 * Refreshable target that receives touch events, lifecycle calls and time ticks.
 */
package miui.mihome.app.screenelement;

import android.view.MotionEvent;

public interface ScreenDispatcher extends Refreshable {
    public void dispatchTouch(MotionEvent event);

    public void init();

    public void finish();

    public void pause();

    public void resume();

    public void tick(long currentTime);
}
