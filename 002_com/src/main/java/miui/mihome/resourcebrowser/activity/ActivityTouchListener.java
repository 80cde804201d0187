/*
 * Feeds each touch to the fragment's gesture detector and zeroes the stored down coordinates when
 * the finger lifts.
 */
package miui.mihome.resourcebrowser.activity;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener {

	final ResourceListFragment activity;

	ActivityTouchListener(ResourceListFragment activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.downX = 0;
			activity.downY = 0;
		}
		// False leaves the event for the view itself.
		return false;
	}

}
