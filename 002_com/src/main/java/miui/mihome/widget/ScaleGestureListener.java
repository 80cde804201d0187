/*
 * Turns pinches into workspace actions: a scale may begin only in touch state 0, a clear scale
 * switches to state 4, and large shrink or growth calls onPinchIn or onPinchOut.
 */
package miui.mihome.widget;

import android.view.ScaleGestureDetector;

class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    final PagedScreenView workspace;

    ScaleGestureListener(PagedScreenView pagedScreenView) {
        workspace = pagedScreenView;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        if (workspace.mTouchState == 0) {
            return true;
        }
        return false;
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        workspace.finishCurrentGesture();
    }

    @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // A scale counts as deliberate when over 200 ms have passed since the previous event, or
        // when the factor falls outside 0.95 to 1/0.95 (1.0526316).
        if (workspace.mTouchState == 0 && (scaleGestureDetector.getTimeDelta() > 200.0f || scaleFactor < 0.95f || scaleFactor > 1.0526316f)) {
            workspace.setTouchState(null, 4);
        }
        // Returning false between 0.8 and 1.2 lets the detector keep adding up the change until
        // one of the thresholds is crossed.
        if (scaleFactor < 0.8f) {
            workspace.onPinchIn(scaleGestureDetector);
            return true;
        }
        if (scaleFactor > 1.2f) {
            workspace.onPinchOut(scaleGestureDetector);
            return true;
        }
        return false;
    }
}
