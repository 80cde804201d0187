/*
 * Applies a cursor that was held back until an animation ended.
 */
package com.android.mms.ui;

class CursorSwapRunnable implements Runnable {
    final AnimationEndListener listener;

    CursorSwapRunnable(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public void run() {
        if (this.listener.host.pendingCursor != null) {
            this.listener.host.changeCursor(this.listener.host.pendingCursor);
            // Cleared after the swap so a later run does not apply the same cursor again.
            this.listener.host.pendingCursor = null;
        }
    }
}
