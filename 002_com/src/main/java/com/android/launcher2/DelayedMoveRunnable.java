package com.android.launcher2;

/**
 * Moves a staggered drag view to where the pointer was a moment ago, so the views of a multiple
 * drag trail behind each other.
 */
class DelayedMoveRunnable implements Runnable {
    final DragView view;
    final int x;
    final int y;

    DelayedMoveRunnable(DragView view, int x, int y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        this.view.setTranslationX(this.x - this.view.mOffsetX);
        this.view.setTranslationY(this.y - this.view.mOffsetY);
    }
}
