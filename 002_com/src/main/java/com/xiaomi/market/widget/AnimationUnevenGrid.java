/*
 * Extends UnevenGridLayout so that, after a list is set, each child that is a GridItemHandler runs
 * an animation chain through an AnimationHandler. setItems queues one what-0 message per such
 * child. For each message the handler calls animateChild, which asks the child to bind an
 * animation, attaches an end listener and posts the returned item again after its startDelay. That
 * second message passes the item to recycleItem. The animating flag gates every delivery, so
 * onPause stops the chain and onResume replays setItems with the stored list.
 */
package com.xiaomi.market.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class AnimationUnevenGrid extends UnevenGridLayout {
    /**
     * Read by AnimationHandler; while it is false, queued messages are dropped without effect.
     */
    boolean animating;

    /* Controller to schedule pending animations. */
    private AnimationHandler animationHandler;

    /**
     * Set true in initialize and never changed here, so every setItems call schedules the
     * animations.
     */
    private boolean animationPending;

    private ArrayList<GridCell> items;

    public AnimationUnevenGrid(Context context) {
        super(context);
        initialize();
    }

    public AnimationUnevenGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AnimationUnevenGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        animating = false;
        animationPending = true;
    }

    @Override
    public void setItems(ArrayList<GridCell> items) {
        this.items = items;

        // Cleared while the children are rebuilt and old messages removed; it is set again only
        // after the new messages are queued.
        animating = false;
        super.setItems(items);

        if (animationHandler == null) {
            animationHandler = new AnimationHandler(this);
        }
        animationHandler.removeMessages(0);

        if (animationPending) {
            scheduleChildAnimations();
            animating = true;
        }
    }

    public void onPause() {
        if (animationHandler != null) {
            animating = false;
            animationHandler.removeMessages(0);
        }
    }

    public void onResume() {
        if (animationHandler != null) {
            // Replays the last list, which rebuilds the children and restarts their animations. A
            // non-null handler means setItems has run at least once.
            setItems(items);
        }
    }

    private void scheduleChildAnimations() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GridItemHandler) {
                GridAnimationHelper helper = new GridAnimationHelper(this);
                helper.adapter = (GridItemHandler) child;
                helper.item = null;
                Message msg = animationHandler.obtainMessage(0, helper);
                msg.sendToTarget();
            }
        }
    }

    final void animateChild(GridItemHandler adapter, AnimationInfo info) {
        AnimationInfo item = adapter.bindItem(info);
        // If bindItem returns null, the chain for that child ends here.
        if (item != null) {
            item.mAnimation.setAnimationListener(new AnimationEndListener(this, adapter, item));

            GridAnimationHelper helper = new GridAnimationHelper(this);
            helper.adapter = adapter;
            helper.item = item;
            Message msg = animationHandler.obtainMessage(0, helper);
            animationHandler.sendMessageDelayed(msg, item.startDelay);
        }
    }
}
