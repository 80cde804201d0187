package com.android.mms.ui;

class CursorSwapRunnable implements Runnable {
    final AnimationEndListener listener;

    CursorSwapRunnable(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public void run() {
        // Swaps in the pending cursor at most once; clearing the field stops a later run
        // reapplying it.
        if (this.listener.conversation.pendingCursor != null) {
            this.listener.conversation.changeCursor(this.listener.conversation.pendingCursor);
            this.listener.conversation.pendingCursor = null;
        }
    }
}
