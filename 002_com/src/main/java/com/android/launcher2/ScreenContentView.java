/*
 * Frame layout that sees every touch before its children and turns vertical swipes into launcher
 * actions. A one-finger upward swipe runs the action stored under pref_key_gesture_up. A downward
 * swipe reveals the status bar or the toolbox, and a two-finger upward swipe shows the hidden-apps
 * view. touchStartY, pointerStartYs and lastAction carry a gesture across calls. A recognised
 * swipe consumes its event; setLauncher must be called before the first touch.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.miui.selterix.R;

public class ScreenContentView extends FrameLayout {
	private Launcher launcher;
	/**
	 * Raw pixel distance a swipe must exceed, compared against MotionEvent Y differences.
	 */
	private int swipeThreshold = 160;
	/**
	 * 0 means no start is recorded, so a touch at exactly y 0 is never taken as a start.
	 */
	private float touchStartY;
	private float[] pointerStartYs;
	private int lastAction;
	/**
	 * Keeps one downward swipe from showing the toolbox twice; cleared on every UP.
	 */
	private boolean toolsOpened = false;  

	public ScreenContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		// detect vertical swipe gestures
		if (event.getAction() == MotionEvent.ACTION_UP) {
			toolsOpened = false;
		}
		if (launcher.isEnableGesture() && !launcher.getWorkspace().isTransitioning()) {
			if (event.getPointerCount() == 1) {
				if (touchStartY == 0) {
					touchStartY = event.getY(0);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && lastAction == MotionEvent.ACTION_MOVE && !launcher.isMenuShowing() && event.getY(0) - touchStartY < -swipeThreshold) {
					// Clearing the start stops the same swipe from firing again on the next MOVE.
					touchStartY = 0;
					launcher.getWorkspace().finishCurrentGesture();
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(launcher);
					String preferred = preferences.getString("pref_key_gesture_up", mContext.getString(R.string.pref_value_gesture_up_t9search));
					// Any stored value other than task manager or menu, the default included,
					// opens the search view.
					if (mContext.getString(R.string.pref_value_gesture_up_taskmanager).equals(preferred))
					   launcher.showTaskManagerView(true);
					else if (mContext.getString(R.string.pref_value_gesture_up_menu).equals(preferred))
					   launcher.showMenu();
					else
					   launcher.showSearchAppView(true);
					// Returning true keeps this event from children and from
					// super.dispatchTouchEvent.
					return true;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && lastAction == MotionEvent.ACTION_MOVE && event.getY(0) - touchStartY > swipeThreshold ) {
					touchStartY = 0;
					launcher.getWorkspace().finishCurrentGesture();
					if (launcher.isStatusBarHidden()) {
						launcher.showStatusBar(false);
					} else if (!toolsOpened) {
						ToolboxView.show(launcher);
						toolsOpened = true;
					}
					return true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
					touchStartY = 0;

				// A DOWN whose previous event here was not an UP drops the stale start, so the
				// next event records a fresh one.
				if (event.getAction() == MotionEvent.ACTION_DOWN && (lastAction == MotionEvent.ACTION_MOVE || lastAction == MotionEvent.ACTION_DOWN))
					touchStartY = 0;

				lastAction = event.getAction();
			} else if (touchStartY != 0) {
				touchStartY = 0;
			}
		}

		// Two-finger swipes are gated on normal workspace mode, not on the gesture setting.
		if (launcher.isWorkspaceNormalMode() && !launcher.getWorkspace().isTransitioning()) {
			if (event.getPointerCount() == 2) {
				if (pointerStartYs == null) {
					pointerStartYs = new float[2];
					pointerStartYs[0] = event.getY(0);
					pointerStartYs[1] = event.getY(1);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE && event.getY(0) - pointerStartYs[0] < -swipeThreshold && event.getY(1) - pointerStartYs[1] < -swipeThreshold) {
					pointerStartYs = null;
					launcher.getWorkspace().finishCurrentGesture();
					launcher.showHideAppsView();
					return true;
				}
			} else if (pointerStartYs != null) {
				pointerStartYs = null;
			}
		}

		return super.dispatchTouchEvent(event);
	}
}
