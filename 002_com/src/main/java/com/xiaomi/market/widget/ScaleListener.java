/*
 * Pinch listener for a PagedScreenView. A gesture may begin only while the touch state is 0. Each
 * scale step reports a pinch in when the factor is below 0.9 and a pinch out when it is above 1.2.
 */
package com.xiaomi.market.widget;

import android.view.ScaleGestureDetector;

class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final PagedScreenView target;

    ScaleListener(PagedScreenView pagedScreenView) {
        target = pagedScreenView;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return target.mTouchState == 0;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        target.finishCurrentGesture();
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        boolean reacted = false;
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // Moves to touch state 4 after more than 200 ms, or once the factor leaves the range 0.95
        // to 1.0526. The upper bound is 1/0.95, so the dead zone is the same ratio both ways.
        if (target.mTouchState == 0
                && (scaleGestureDetector.getTimeDelta() > 200L || scaleFactor < 0.95F || scaleFactor > 1.0526316F)) {
            target.setTouchState(null, 4);
        }
        if (scaleFactor < 0.9F) {
            target.onPinchIn(scaleGestureDetector);
            reacted = true;
        } else if (scaleFactor > 1.2F) {
            target.onPinchOut(scaleGestureDetector);
            reacted = true;
        }
        // Returning true makes the detector measure the next factor from this event. Returning
        // false lets it keep accumulating, so a slow pinch can still cross 0.9 or 1.2.
        return reacted;
    }
}
