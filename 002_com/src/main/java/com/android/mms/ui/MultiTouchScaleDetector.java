/*
 * Follows a two-finger gesture through a stream of MotionEvents and reports it to an
 * ItemSelectionCallback. When a second finger lands it records both pointer ids, keeps a copy of
 * the event as baseline and asks canSelect whether to take over; if so it sends an ACTION_CANCEL
 * through the activity window so views beneath drop their gesture, and onTouchEvent returns true
 * from then on. Moves refresh span and pressure figures against the baseline; a third finger, a
 * lifted finger or a lost pointer ends the gesture with onSelectionChanged. Spans and scale factor
 * are derived lazily from stored components.
 */
package com.android.mms.ui;

import android.app.Activity;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

public class MultiTouchScaleDetector {

    private static String LOGTAG = "ScaleDetector";
    private Activity mActivity;

    private void log(String msg) {
        Log.e(LOGTAG, msg);
    }

    public MultiTouchScaleDetector(Activity activity, ItemSelectionCallback l) {
        mActivity = activity;
        scaleListener = l;
        // Starts from the same cleared state as after a gesture ends.
        reset();
    }

    public MultiTouchScaleDetector(ItemSelectionCallback l) {
        // mActivity is used when canSelect accepts a gesture, so setActivity must be called before
        // then.
        this(null, l);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();

        // Every new gesture begins from cleared state before the down event is handled.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                pointerId1 = e.getPointerId(0);
                log("ACTION_DOWN: count = " + e.getPointerCount());
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int count = e.getPointerCount();
                log("ACTION_POINTER_DOWN: count = " + count + ", actionId = " + e.getPointerId(e.getActionIndex()));
                // Tracking starts only at exactly two pointers, using the ids at indexes 0 and 1.
                if (count == 2) {
                    pointerId1 = e.getPointerId(0);
                    pointerId2 = e.getPointerId(1);
                    if (previousEvent != null) {
                        previousEvent.recycle();
                    }
                    // The copy becomes the baseline; the old copy is recycled first so pooled
                    // events are returned.
                    previousEvent = MotionEvent.obtain(e);
                    updateSpanState(e);
                    if (scaleListener != null) {
                        scaleInProgress = scaleListener.canSelect(this);
                        if (scaleInProgress) {
                            // The cancel event has zero times and coordinates and is recycled once
                            // dispatched.
                            final MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                            mActivity.getWindow().superDispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    // A fresh pair clears any earlier abandon so moves are tracked again.
                    multiTouchAbandoned = false;
                }
                // A third finger ends the gesture once: spans are refreshed, the final state is
                // reported, and later moves are ignored until the next ACTION_DOWN.
                if (count > 2 && !multiTouchAbandoned) {
                    multiTouchAbandoned = true;
                    updateSpanState(e);
                    if (scaleInProgress && scaleListener != null) {
                        scaleListener.onSelectionChanged(this);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (scaleInProgress && !multiTouchAbandoned) {
                    updateSpanState(e);
                    // Ratio of summed pressures now to those at the baseline: 0.9 against 1.2
                    // gives 0.75, above 0.67, so if canDeselect agrees this event becomes the new
                    // baseline; at 0.6 the older baseline stays.
                    final float scale = currentPressure / previousPressure;
                    if (scale > .67f && scaleListener.canDeselect(this)) {
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(e);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                final int count = e.getPointerCount();
                log("ACTION_POINTER_UP, count = " + count + ", ActionId = " + e.getPointerId(e.getActionIndex()));
                if (scaleInProgress) {
                    // During ACTION_POINTER_UP the count still includes the lifting pointer, so 2
                    // means one of the pair is leaving.
                    if (count == 2) {
                        if (!multiTouchAbandoned) {
                            updateSpanState(e);
                            if (scaleListener != null) {
                                scaleListener.onSelectionChanged(this);
                            }
                            multiTouchAbandoned = true;
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                log("ACTION_UP");
                reset();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                log("ACTION_CANCEL");
                reset();
                break;
            }
        }

        if (!scaleInProgress) {
            log("return value is false, action = " + e.getActionMasked());
        }
        // True while a gesture is taken over, so the caller can treat the event as consumed.
        return scaleInProgress;
    }

    private void reset() {
        // Both stored copies are recycled, pointer ids return to -1 and both flags clear.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }

        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }

        pointerId1 = -1;
        pointerId2 = -1;
        scaleInProgress = false;
        multiTouchAbandoned = false;
    }

    private void updateSpanState(MotionEvent e) {
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(e);
        // -1 marks the cached spans and scale factor stale so the getters recompute them.
        currentSpan = previousSpan = scaleFactor = -1;
        final MotionEvent prev = previousEvent;
        final int index1a;
        final int index1b;
        final int index2b;

        // A pointer's index can differ between the two events, so each id is looked up in each.
        index1a = prev.findPointerIndex(pointerId1);
        index1b = prev.findPointerIndex(pointerId2);
        index2b = e.findPointerIndex(pointerId1);

        final int index2a = e.findPointerIndex(pointerId2);
        // Any pointer missing from either event abandons the gesture, reporting it if one was
        // taken over.
        if (index1a < 0 || index1b < 0 || index2b < 0 || index2a < 0) {
            multiTouchAbandoned = true;
            if (scaleInProgress) {
                scaleListener.onSelectionChanged(this);
            }
        } else {
            final float px0 = prev.getX(index1a);
            final float py0 = prev.getY(index1a);
            final float px1 = prev.getX(index1b);
            final float py1 = prev.getY(index1b);
            final float cx0 = e.getX(index2b);
            final float cy0 = e.getY(index2b);
            final float cx1 = e.getX(index2a);
            final float cy1 = e.getY(index2a);

            // Each span is second pointer minus first: pointers at (100,200) and (300,200) give a
            // span of 200 in X and 0 in Y.
            previousSpanX = px1 - px0;
            previousSpanY = py1 - py0;
            currentSpanX = cx1 - cx0;
            currentSpanY = cy1 - cy0;
            // Pressures are summed over both pointers in each event for the ratio used on move.
            currentPressure = (e.getPressure(index2b) + e.getPressure(index2a));
            previousPressure = (prev.getPressure(index1a) + prev.getPressure(index1b));
        }
    }

    public float getCurrentSpan() {
        // Computed once per update from the stored components: spans of 30 and 40 give 50.
        if (currentSpan == -1) {
            final float spanX = currentSpanX;
            final float spanY = currentSpanY;
            currentSpan = FloatMath.sqrt(spanX * spanX + spanY * spanY);
        }
        return currentSpan;
    }

    public float getPreviousSpan() {
        if (previousSpan == -1) {
            final float spanX = previousSpanX;
            final float spanY = previousSpanY;
            previousSpan = FloatMath.sqrt(spanX * spanX + spanY * spanY);
        }
        return previousSpan;
    }

    public float getScaleFactor() {
        // Current over previous span: 50 against 100 gives 0.5, cached until the next update.
        if (scaleFactor == -1) {
            scaleFactor = getCurrentSpan() / getPreviousSpan();
        }
        return scaleFactor;
    }

    /**
     * Ids of the tracked pair, -1 when none.
     */
    private int pointerId1;
    private int pointerId2;
    private ItemSelectionCallback scaleListener;
    private float previousSpanX;
    private float previousSpanY;
    private float currentSpanX;
    private float currentSpanY;
    private float currentSpan;
    private float previousSpan;
    private float scaleFactor;
    private float currentPressure;
    private float previousPressure;

    /**
     * Baseline copy and latest copy; both are owned here and recycled by reset or on replacement.
     */
    private MotionEvent previousEvent;
    private MotionEvent currentEvent;

    /**
     * Set once the pair is broken, after which moves and lifts are ignored until reset.
     */
    private boolean multiTouchAbandoned;
    private boolean scaleInProgress;
}
