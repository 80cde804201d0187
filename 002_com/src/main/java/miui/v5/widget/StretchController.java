/*
 * Animates a stretch of a group's children toward a target progress. The SmoothValueAnimator feeds
 * each frame's progress back to onUpdate, which repositions the children through StretchHandler.
 * mStarted makes onStart and onStop report expand and collapse to the optional ExpandListener once
 * per cycle.
 */
package miui.v5.widget;

import android.view.ViewGroup;

class StretchController implements DragListener {
    private ExpandListener stateListener;
    private final ViewGroup group;
    private final SmoothValueAnimator animator;
    private boolean reversed = false;
    private boolean mStarted = false;

    public StretchController(ViewGroup group) {
        this.group = group;
        // The animator calls back into this object as its DragListener.
        this.animator = new SmoothValueAnimator(100, this);
    }

    public void setReversed(boolean reversed) {
        if (this.reversed != reversed) {
            this.reversed = reversed;
            // A change of direction cancels, which resets the children before the next target is
            // set.
            cancel();
        }
    }
    public void scrollTo(float progress) {
        animator.setTarget(progress);
    }

    public void cancel() {
        animator.cancel();
        // Progress 1.0 gives (0.1 − 1/0.9)·size + x, which is below zero because x ≤ size, so
        // every child's translation clamps to 0.
        StretchHandler.stretchChildren(group, group.getWidth(), group.getHeight(), 1.0f, true);
        onStop();
    }

    @Override
    public void onUpdate(float progress) {
        StretchHandler.stretchChildren(group, group.getWidth(), group.getHeight(), progress, reversed);
    }

    @Override
    public void onScroll(float delta) {

    }

    @Override
    public void onStop() {
        if (mStarted) {
            mStarted = false;
            if (stateListener != null) {
                stateListener.onCollapse();
            }
        }
    }

    @Override
    public void onStart() {
        if (!mStarted) {
            mStarted = true;
            if (stateListener != null) {
                stateListener.onExpand();
            }
        }
    }
}
