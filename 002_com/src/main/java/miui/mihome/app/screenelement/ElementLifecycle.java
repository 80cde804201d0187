/*
 * Lifecycle contract that elements follow on top of Updatable, covering setup, time-driven
 * progress, touch input and teardown.
 */
package miui.mihome.app.screenelement;

import android.view.MotionEvent;

public interface ElementLifecycle extends Updatable {
	public void init();

	public long tick(long finishTime);

	public void seek(long currentTimeMillis);

	public void pause();

	public void resume();

	public void onTouch(MotionEvent me);

	public void finish();
}
