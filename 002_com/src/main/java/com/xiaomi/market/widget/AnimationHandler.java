/*
 * Handles what-0 messages posted by AnimationUnevenGrid, and only while the grid is animating. A
 * helper without an item asks the grid to bind an animation for its child. A helper carrying an
 * item hands that item to the child's recycleItem.
 */
package com.xiaomi.market.widget;

import android.os.Handler;
import android.os.Message;

class AnimationHandler extends Handler {
    final AnimationUnevenGrid grid;

    AnimationHandler(AnimationUnevenGrid gridLayout) {
        grid = gridLayout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0 || !grid.animating) {
            return;
        }
        
        GridAnimationHelper helper = (GridAnimationHelper) msg.obj;
        if (helper.adapter != null) {
            if (helper.item != null) {
                helper.adapter.recycleItem(helper.item);
            } else {
                grid.animateChild(helper.adapter, null);
            }
        }
    }
}
