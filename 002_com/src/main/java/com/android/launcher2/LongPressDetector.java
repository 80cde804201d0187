/*
 * Detects long presses on a host view group by posting a LongClickChecker on the host with a
 * delay: 200 ms while the launcher is in editing mode, 500 ms otherwise. onTouchEvent starts the
 * timer on down and cancels it on up, on cancel, or on a move of touchSlop (15) pixels or more
 * along either axis. The pending flag is true while a check is posted. Once set, consumed makes
 * the next non-down event return true, and it is cleared on each event and each down.
 */
package com.android.launcher2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class LongPressDetector {
    ViewGroup host;
    DataProvider handler;
    boolean pending;
    boolean consumed;
    View.OnLongClickListener mOnLongClickListener;
    private Launcher launcher;
    private float downX;
    private float downY;
    private LongClickChecker longPressRunnable;
    private static int touchSlop = 15;
    private long shortDelay = 200L;
    private long longDelay = 500L;

    public LongPressDetector(ViewGroup host, Launcher launcher, DataProvider dataProvider) {
        this.host = host;
        this.launcher = launcher;
        this.handler = dataProvider;
    }

    public boolean onTouchEvent(final MotionEvent ev) {
        boolean result = false;
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        // The next event after consumed is set clears it; a non-down event is then swallowed by
        // returning true, while a down falls through and starts a new timer.
        if (consumed) {
            consumed = false;
            if (action != MotionEvent.ACTION_DOWN) {
                return true;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startLongPressTimer();
                return result;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: after a down at (100, 100), a move to (110, 114) is under 15 on both
                // axes and keeps the timer, but a move to (115, 100) cancels it.
                if (Math.abs(downX - ev.getX()) < touchSlop && Math.abs(downY - ev.getY()) < touchSlop) {
                    return result;
                }
                break;
            default:
                return result;
        }

        cancelLongPress();
        return result;
    }

    public boolean isClickable() {
        // A click counts only when there is no launcher or the launcher is not in editing mode.
        return launcher == null || !launcher.isInEditing();
    }

    private void startLongPressTimer() {

        // Cancelling first means only one checker is ever posted at a time.
        cancelLongPress();
        consumed = false;
        if (longPressRunnable == null) {
            // The checker is created once and reused for every press.
            longPressRunnable = new LongClickChecker(this);
        }

        longPressRunnable.saveToken();
        // launcher must be non-null here, unlike in isClickable.
        host.postDelayed(longPressRunnable, launcher.isInEditing() ? shortDelay : longDelay);
        pending = true;
    }

    public void cancelLongPress() {
        consumed = false;
        pending = false;

        if (longPressRunnable != null) {
            host.removeCallbacks(longPressRunnable);
        }
    }

    public void setOnLongClickListener(View.OnLongClickListener l) {
        mOnLongClickListener = l;
    }
}
