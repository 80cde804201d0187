/*
 * Turns a one-finger vertical drag on the screen content into a launcher action. An upward drag
 * past the view's mScaledTouchY threshold runs the action stored under "pref_key_gesture_up". A
 * value matching neither the apps-list nor the option-menu string opens the search-app view. A
 * downward drag shows or extends the status bar. State is shared through the ScreenContentView
 * fields.
 */
package com.android.launcher2;

import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ScreenContentView$ScreenGestureListener extends GestureDetector.SimpleOnGestureListener {
    final ScreenContentView contentView;
    
    ScreenContentView$ScreenGestureListener(ScreenContentView view) {
        contentView = view;
    }

    @Override
    public boolean onScroll(
            MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        // Gestures disabled, more than one finger, or an already invalidated touch all decline the
        // scroll. A second finger clears mSingleTouchValid, so later one-finger scrolls are also
        // refused until that flag is set again.
        if (!contentView.mLauncher.isEnableGesture() ||
                currentEvent.getPointerCount() != 1 ||
                !contentView.mSingleTouchValid) {
            if (currentEvent.getPointerCount() == 2) {
                contentView.mSingleTouchValid = false;
            }
            return false;
        }
        
        // Measured from the drag's start, not from the per-event distanceY. For example, start
        // y=500 and current y=380 gives 120, which fires if mScaledTouchY is below 120.
        float upDistance = startEvent.getY(0) - currentEvent.getY(0);
        if (upDistance > contentView.mScaledTouchY) {
            String gestureAction = PreferenceManager.getDefaultSharedPreferences(contentView.mLauncher)
                    .getString(
                        "pref_key_gesture_up", ((ScreenContentView) (contentView)).getContext()
                        .getString(R.string.pref_gesture_up_default));
            if (((ScreenContentView) (contentView)).getContext()
                    .getString(R.string.pref_gesture_up_apps_list).equals(gestureAction)) {
                contentView.mLauncher.showTaskManagerView(true);
            } else if (((ScreenContentView) (contentView)).getContext()
                    .getString(R.string.pref_gesture_up_option_menu).equals(gestureAction)) {
                contentView.mLauncher.showMenu();
            } else {
                contentView.mLauncher.showSearchAppView(true);
            }
            // Marks the gesture handled in the view and consumes the event.
            contentView.mCurrentGestureFinished = true;
            return true;
        }
        
        float downDistance = currentEvent.getY(0) - startEvent.getY(0);
        if (downDistance > contentView.mScaledTouchY) {
            if (contentView.mLauncher.isStatusBarHidden()) {
                contentView.mLauncher.showStatusBar(true);
            } else {
                contentView.mLauncher.extendStatusBar();
            }
            contentView.mCurrentGestureFinished = true;
            return true;
        }
        
        return false;
    }
}
